package com.brisanix.balloonshooting.MirroExtra.screen;

import android.graphics.PointF;

import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;

/**
 * A screen or popup image placed from its top-left position and centred on the 960x540 screen, so
 * it spans the screen less that margin on each side: full-screen at (0,0).
 */
public class Background {

    private PointF position;
    private int textureId;
    private Sprite sprite;

    /**
     * Layer is the drawing layer (0 for screens, higher for popups). The last argument is not used
     * here.
     */
    public Background(GL2GameSurfaceRenderer renderer, int layer, PointF position, int textureId, int unused) {
        this.position = position;
        this.textureId = textureId;
        sprite = new Sprite(0, 0, 540 - 2 * position.y, 960 - 2 * position.x, layer);
    }

    public void destroy() {
        sprite.destroy();
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        sprite.draw(renderer, position.x, position.y, 0, 1, textureId);
    }
}
