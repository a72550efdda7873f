/*
 * Shows the help screen with a drawn back button. A touch release is passed to the button, and
 * update reports it through isBackButtonPressed and clears enabled so later touches are ignored.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.brisanix.balloonshooting.MirroExtra.screen.Background;
import com.brisanix.balloonshooting.MirroExtra.screen.Button;

public class ActHelp {

    private Background background;
    private Button backButton;

    private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;

    public boolean isBackButtonPressed = false;
    public boolean enabled = false;

    public ActHelp(GL2GameSurfaceRenderer renderer) {
        gl2GameSurfaceRenderer = renderer;

        enabled = true;

        background = new Background(gl2GameSurfaceRenderer, 0, new PointF(0, 0),
                renderer.textureSource.helpScreenTextures[0], 1);

        backButton = new Button(renderer, 3, new PointF(25,460), renderer.textureSource.helpScreenTextures[1] , 1);

    }

    public void destroy() {
        background.destroy();
        // The fields are nulled here, so draw and update must not run after destroy.
        background = null;

        backButton.destroy();
        backButton = null;
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha,1.0f);
        background.draw(renderer);

        // Drawn after the background so it appears on top.
        backButton.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);

    }

    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            // Only the release is forwarded; presses and moves are ignored.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                PointF normalizedTouchPoint = gl2GameSurfaceRenderer.
                        getScaledTouchLocation(event.getX(), event.getY());
                backButton.onTouchEvent(normalizedTouchPoint);

            }
        }
    }

    public void update() {
        // Cleared on each call, so the flag is true only for the update in which the touch was
        // seen.
        isBackButtonPressed = false;
        if(backButton.getIsTouched()){
            isBackButtonPressed = true;
            enabled = false;
            backButton.update();
        }
    }
}
