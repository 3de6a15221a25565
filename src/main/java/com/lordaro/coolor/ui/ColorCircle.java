/*
 * Holds one expanding color circle whose radius grows from startRadius to endRadius over 400 ms,
 * timed from its construction.
 */
package com.lordaro.coolor.ui;

class ColorCircle {

    private static float duration = 400f;
    public int color;
    private float startRadius;
    private float endRadius;
    private float progress = 0;
    private long startTime;


    public ColorCircle(int color, float startRadius, float endRadius) {
        this.color = color;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        startTime = System.currentTimeMillis();
    }

    public float getCurrentRadius() {
        // Elapsed time as a fraction of 400 ms is capped at 1 and squared, so growth starts
        // slowly: at 200 ms progress is 0.25, and with start 50 and end 467.5 the radius is about
        // 154.
        progress = Math.min(1f, (float)(System.currentTimeMillis() - startTime) / duration);
        progress *= progress;
        return startRadius + progress * (endRadius - startRadius);
    }

    /** Returns true once the color circle has fully expanded.
     */
    public boolean isFinished() {
        progress = Math.min(1f, (float)(System.currentTimeMillis() - startTime) / duration);
        progress *= progress;
        return progress >= 1f;
    }
}
