/*
 * Draws a loading screen: a background image with a progress circle over it, using textures and
 * shader uniforms held by the game renderer. The owner calls update to advance the circle, draw
 * for each frame, and destroy to release both elements.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.brisanix.balloonshooting.MirroExtra.screen.Background;
import com.brisanix.balloonshooting.MirroExtra.screen.ProgressCircle;

public class ProgressWindowScreen {

    /**
     * Set true in the constructor; nothing in this class sets it back to false.
     */
    public boolean enabled = false;

    private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;

    private Background background;
    private ProgressCircle progressCircle;


    public ProgressWindowScreen(GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {

        this.gl2GameSurfaceRenderer = gl2GameSurfaceRenderer;

        enabled = true;

        background = new Background(gl2GameSurfaceRenderer, 0, new PointF(0.0f, 0.0f), gl2GameSurfaceRenderer.textureSource.progressWindowScreenTextures[0], 1);
        progressCircle = new ProgressCircle(gl2GameSurfaceRenderer, new PointF(480.0f, 270.0f));

    }

    public void destroy() {

        background.destroy();
        progressCircle.destroy();

    }

    /**
     * Turns blending on for this screen only, at full opacity. The background is drawn before the
     * circle so the circle stays on top, and blending is turned off again afterwards.
     */
    public void draw(GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(gl2GameSurfaceRenderer.iAlpha, 1.0f);

        background.draw(gl2GameSurfaceRenderer);
        progressCircle.draw(gl2GameSurfaceRenderer);

        GLES20.glDisable(GLES20.GL_BLEND);

    }

    public void update() {

        progressCircle.update();

    }

}
