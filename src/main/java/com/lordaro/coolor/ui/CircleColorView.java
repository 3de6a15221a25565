/*
 * Animates color changes as circles that grow from the button radius at the view's center until
 * they cover every corner, then become the background. setColor queues a circle. onDraw paints the
 * queue oldest first so newer colors lie on top, hands the oldest circle's color to the background
 * once that circle has finished, and keeps calling invalidate while any circle remains. applyColor
 * without animation skips the queue, and at most five circles are queued.
 */
package com.lordaro.coolor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CircleColorView extends View {

    private static int maxCircles = 5;

    private float radius = 0, endRadius = 0;
    private float centerX = 0, centerY = 0;
    private Paint paint = new Paint();
    private List<ColorCircle> circles;
    private ScreenMetrics metrics;

    public CircleColorView(Context context) {
        super(context);
        paint.setColor(0);
        paint.setStyle(Paint.Style.FILL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            paint.setHinting(Paint.HINTING_ON);
        }
        metrics = new ScreenMetrics();
        circles = new ArrayList<ColorCircle>(maxCircles);
        setWillNotDraw(false);
    }

    public void applyColor(int color, boolean animate) {
        if (animate) {
            setColor(color);
        } else {
            setBackgroundColor(color);
            circles.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < circles.size(); i++) {
            ColorCircle circle = circles.get(i);
            paint.setColor(circle.color);
            canvas.drawCircle(centerX, centerY, circle.getCurrentRadius(), paint);
        }
        // Only the oldest circle is checked and removed per frame. It has already been drawn at
        // full size in this frame, and from the next frame the background shows the same color.
        if (circles.size() > 0 && circles.get(0).isFinished()) {
            setBackgroundColor(circles.get(0).color);
            circles.remove(0);
        }
        // While a circle is still expanding, the next frame is asked for.
        if (circles.size() > 0) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        metrics.computeLayout(widthSize, heightSize);

        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalArgumentException(
                    "CircletDrawer should be used with EXACT width and height parameters.");
        }
        radius = metrics.circletSize / 2;
        centerX = widthSize * 0.5f;
        centerY = heightSize * 0.5f;
        // The half-diagonal plus one pixel, so a full circle reaches the corners: a 480x800 view
        // has center (240, 400) and endRadius of about 1 + 466.5 = 467.5.
        endRadius = 1 + (float)Math.sqrt(centerX * centerX + centerY * centerY);

        setMeasuredDimension(widthSize, heightSize);
    }

    public void setColor(int color) {
        // An empty queue always takes the new circle, even when it matches the background;
        // otherwise a color equal to the last queued one is ignored.
        if (circles.size() == 0) {
            circles.add(new ColorCircle(color, radius, endRadius));
        } else if (circles.get(circles.size() - 1).color != color) {
            // When five circles are already pending, the oldest one's color goes to the background
            // at once to make room.
            if (circles.size() == maxCircles) {
                setBackgroundColor(circles.get(0).color);
                circles.remove(0);
            }
            circles.add(new ColorCircle(color, radius, endRadius));
        }
        invalidate();
    }
}
