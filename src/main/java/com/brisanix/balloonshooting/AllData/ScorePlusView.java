/*
 * Pops a yellow score label in and then out. update grows the character view's scale from 0 to 1,
 * then replaces the finished tween with a second one that shrinks it back to 0, and then sets
 * completed. Each update call advances only one tween, so the shrink starts on the call after the
 * grow ends.
 */
package com.brisanix.balloonshooting.AllData;

import android.util.Log;

import com.brisanix.balloonshooting.MirroExtra.DecoratedCharacterView;
import com.brisanix.balloonshooting.MirroExtra.Tween;
import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;

public class ScorePlusView {
    private DecoratedCharacterView decoratedCharacterView;
    private float x;
    private float y;

    private Tween tween;
    private Tween shrinkTween;

    public boolean completed = false;

    public ScorePlusView(GL2GameSurfaceRenderer gl2GameSurfaceRenderer, float x, float y, String score) {
        Log.d("ScorePlusView", "ScorePlusView created");

        this.x = x;
        this.y = y;

        // The character set has 11 entries, the same count as the yellow character textures.
        decoratedCharacterView = new DecoratedCharacterView(gl2GameSurfaceRenderer, x, y, score,
                "0123456789+", gl2GameSurfaceRenderer.textureSource.decoratedYellowCharacterTextures,
                32, 32, 22, 32, 5, 5);

        tween = new Tween(new float[]{0.0f}, new float[]{1.0f}, 700, 5);
    }

    public void draw(GL2GameSurfaceRenderer renderer){
        decoratedCharacterView.draw(renderer);
    }

    public void update(int elapsedTime) {
        if (tween != null) {
            tween.update(elapsedTime);

            decoratedCharacterView.setScale(tween.positions[0]);

            if (tween.isMotionFinished) {
                tween = null;
                shrinkTween = new Tween(new float[]{1.0f}, new float[]{0.0f}, 100, 1);
            }

        } else if (shrinkTween != null) {
            shrinkTween.update(elapsedTime);

            decoratedCharacterView.setScale(shrinkTween.positions[0]);

            if (shrinkTween.isMotionFinished) {
                // completed is the only outside sign that both phases have finished.
                shrinkTween = null;
                completed = true;
            }
        }
    }

}
