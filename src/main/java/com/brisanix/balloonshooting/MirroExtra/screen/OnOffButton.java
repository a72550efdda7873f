package com.brisanix.balloonshooting.MirroExtra.screen;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;
import com.brisanix.balloonshooting.utils.AllViews.OpenGLUtils;

/**
 * A 64x64 switch. A touch flips it and marks the change until update() clears the mark. It loads
 * its two textures itself, so it must be made on the GL thread, and deletes them in destroy().
 */
public class OnOffButton extends InvisibleButton {

    private boolean isOn;
    /** 0 is the on texture, 1 the off texture. */
    private int[] textureIds = new int[2];
    /** In front of the pause panel (layer 2), behind the quit panel (layer 5). */
    private Sprite sprite = new Sprite(0, 0, 64, 64, 3);

    public OnOffButton(GL2GameSurfaceRenderer renderer, PointF position, boolean isOn, int onDrawableId, int offDrawableId) {
        super(renderer, position, new PointF(64, 64));
        this.isOn = isOn;
        textureIds[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), onDrawableId), true);
        textureIds[1] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), offDrawableId), true);
    }

    public void destroy() {
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        sprite.destroy();
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        sprite.draw(renderer, position.x, position.y, 0, 1, isOn ? textureIds[0] : textureIds[1]);
    }

    public boolean getIsOn() {
        return isOn;
    }

    public boolean getIsStateChanged() {
        return isTouched;
    }

    @Override
    public void onTouchEvent(PointF touchPoint) {
        if (contains(touchPoint)) {
            isOn = !isOn;
            isTouched = true;
        }
    }
}
