package com.brisanix.balloonshooting.MirroExtra.screen;

import android.graphics.PointF;

import com.brisanix.balloonshooting.utils.AllViews.GL2GameSurfaceRenderer;

/**
 * A touch area over a background's art. A touch inside it marks it touched until update() clears
 * the mark, once the screen has acted on it.
 */
public class InvisibleButton {

    protected PointF position;
    private PointF size;
    protected boolean isTouched = false;

    public InvisibleButton(GL2GameSurfaceRenderer renderer, PointF position, PointF size) {
        this.position = position;
        this.size = size;
    }

    protected boolean contains(PointF touchPoint) {
        return touchPoint.x >= position.x && touchPoint.x <= position.x + size.x
                && touchPoint.y >= position.y && touchPoint.y <= position.y + size.y;
    }

    public boolean getIsTouched() {
        return isTouched;
    }

    public void onTouchEvent(PointF touchPoint) {
        if (contains(touchPoint)) {
            isTouched = true;
        }
    }

    public void update() {
        isTouched = false;
    }
}
