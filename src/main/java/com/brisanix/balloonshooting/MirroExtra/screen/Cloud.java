package com.brisanix.balloonshooting.MirroExtra.screen;

import android.graphics.PointF;

import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;

/**
 * A 256x128 cloud, one of playScreenTextures 3 to 11 picked at random, drifting left half a unit
 * each update.
 */
public class Cloud {

    public PointF position;
    private int textureId;
    private Sprite sprite = new Sprite(0, 0, 128, 256, 0);

    public Cloud(GL2GameSurfaceRenderer renderer, PointF position) {
        this.position = position;
        // Math.random() is below 1, so this is 3 to 11.
        textureId = renderer.textureSource.playScreenTextures[3 + (int) (Math.random() * 9)];
    }

    public void destroy() {
        sprite.destroy();
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        sprite.draw(renderer, position.x, position.y, 0, 1, textureId);
    }

    public void update() {
        position.x -= 0.5f;
    }
}
