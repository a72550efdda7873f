/*
 * Adds in-place normalization to PointF and uses it to get the signed angle in degrees between two
 * vectors.
 */
package com.brisanix.balloonshooting.MirroExtra;

import android.annotation.SuppressLint;
import android.graphics.PointF;

@SuppressLint("ParcelCreator")
public class Vector2DExt extends PointF {
    public Vector2DExt() {}
    public Vector2DExt(float x, float y) {
        super(x, y);
    }

    /**
     * Both arguments are normalized in place, so callers see them changed; the result lies between
     * -360 and 360, e.g. v1 (1,0) and v2 (0,1) give 90.
     */
    public static float getAngle(Vector2DExt v1, Vector2DExt v2) {
        v1.normalize();
        v2.normalize();
        double radian1 = Math.atan2(v1.y, v1.x);
        double radian2 = Math.atan2(v2.y, v2.x);
        return (float) ((radian2- radian1) * (180 / Math.PI));
    }

    public void normalize() {
        float denominator = (float)Math.sqrt(x*x+y*y);
        x = x / denominator;
        y = y / denominator;
    }
}
