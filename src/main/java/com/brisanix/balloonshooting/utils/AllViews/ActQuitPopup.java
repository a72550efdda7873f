/*
 * Shows a yes/no quit confirmation: a full-screen layer, a panel drawn over it, and two untextured
 * touch areas. Touch releases go to both areas. update turns a recorded touch into
 * isYesButtonPressed or isNoButtonPressed for the caller and disables the popup so later touches
 * are ignored.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.brisanix.balloonshooting.MirroExtra.screen.Background;
import com.brisanix.balloonshooting.MirroExtra.screen.InvisibleButton;

public class ActQuitPopup {

    private Background bgTransparent, background;
    private InvisibleButton btnYes, btnNo;

    private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;
    public boolean isYesButtonPressed = false, isNoButtonPressed = false;

    public boolean enabled = false;

    public ActQuitPopup(GL2GameSurfaceRenderer renderer) {

        gl2GameSurfaceRenderer = renderer;

        bgTransparent = new Background(renderer, 0, new PointF(0, 0),
                renderer.textureSource.quitPopupScreenTextures[1] , 1);
        // draw renders this panel after bgTransparent, so it sits on top.
        background = new Background(renderer, 5, new PointF(232, 177),
                renderer.textureSource.quitPopupScreenTextures[0] , 1);

        // Yes and No are never drawn; only their hit areas take part in touch handling.
        btnYes = new InvisibleButton(renderer, new PointF(349, 260), new PointF(80, 80));

        btnNo = new InvisibleButton(renderer, new PointF(550, 262), new PointF(80, 80));

        enabled = true;
    }

    public void destroy() {
        bgTransparent.destroy();
        background.destroy();
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);

        bgTransparent.draw(renderer);
        background.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);

    }

    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            // Only releases are forwarded; presses and moves are ignored.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                PointF normalizedTouchPoint = gl2GameSurfaceRenderer.
                        getScaledTouchLocation(event.getX(), event.getY());
                btnYes.onTouchEvent(normalizedTouchPoint);
                btnNo.onTouchEvent(normalizedTouchPoint);

            }
        }
    }

    public void update() {
        // Both flags are cleared on each call, so each is true only for the update that saw the
        // touch.
        isYesButtonPressed = false;
        isNoButtonPressed = false;
        if (btnYes.getIsTouched()) {
            isYesButtonPressed = true;
            enabled = false;
            btnYes.update();
        }if (btnNo.getIsTouched()) {
            isNoButtonPressed = true;
            enabled = false;
            btnNo.update();
        }
    }
}
