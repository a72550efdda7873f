/*
 * Spins a ring in place about a fixed centre: update adds 6 degrees and keeps the angle below 360,
 * and draw rotates the quad by that angle.
 */
package com.brisanix.balloonshooting.MirroExtra.screen;

import android.graphics.PointF;

import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;

/**
 * The 64x64 progress ring (progressWindowScreenTextures[1]), turning 6 degrees each update about
 * its centre.
 */
public class ProgressCircle {

    private PointF centre;
    private float angle = 0;
    private int textureId;
    /**
     * Edges of -32 to 32 centre the quad on the draw point, so the rotation turns it in place.
     */
    private Sprite sprite = new Sprite(-32, -32, 32, 32, 5);

    public ProgressCircle(GL2GameSurfaceRenderer renderer, PointF centre) {
        this.centre = centre;
        textureId = renderer.textureSource.progressWindowScreenTextures[1];
    }

    public void destroy() {
        sprite.destroy();
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        sprite.draw(renderer, centre.x, centre.y, angle, 1, textureId);
    }

    public void update() {
        angle = (angle + 6) % 360;
    }
}
