package com.brisanix.balloonshooting.MirroExtra.screen;

import android.graphics.PointF;

import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;

/**
 * A drawn 64x64 button: its texture over its touch area.
 */
public class Button extends InvisibleButton {

    private int textureId;
    private Sprite sprite;

    /**
     * The last argument is not used here.
     */
    public Button(GL2GameSurfaceRenderer renderer, int layer, PointF position, int textureId, int unused) {
        super(renderer, position, new PointF(64, 64));
        this.textureId = textureId;
        sprite = new Sprite(0, 0, 64, 64, layer);
    }

    public void destroy() {
        sprite.destroy();
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        sprite.draw(renderer, position.x, position.y, 0, 1, textureId);
    }
}
