package com.brisanix.balloonshooting.MirroExtra;

/**
 * Moves each value of from to the value of to at the same index over duration of the elapsed
 * units passed to update(). Easing 1 is linear and 5 is the pop-in, a cubic ease-out that starts
 * fast and settles on the end.
 */
public class Tween {

    public float[] positions;
    public boolean isMotionFinished = false;

    private float[] from;
    private float[] to;
    private int duration;
    private int easing;
    private int elapsed = 0;

    public Tween(float[] from, float[] to, int duration, int easing) {
        this.from = from;
        this.to = to;
        this.duration = duration;
        this.easing = easing;
        positions = from.clone();
    }

    /**
     * Once elapsed reaches duration, positions hold exactly the end values and isMotionFinished
     * turns true.
     */
    public void update(int elapsedTime) {
        elapsed += elapsedTime;
        if (elapsed >= duration) {
            positions = to.clone();
            isMotionFinished = true;
            return;
        }
        float progress = (float) elapsed / duration;
        if (easing == 5) {
            progress = 1 - (1 - progress) * (1 - progress) * (1 - progress);
        }
        for (int i = 0; i < positions.length; i++) {
            positions[i] = from[i] + (to[i] - from[i]) * progress;
        }
    }
}
