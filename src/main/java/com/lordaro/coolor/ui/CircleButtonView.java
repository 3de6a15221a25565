/*
 * Draws one colored circle centered in a view that must be measured with exact width and height,
 * and accepts touches only inside the circle's bounding square. onMeasure gets the circle size
 * from ScreenMetrics and fixes the radius, center and stroke width, which onDraw and onTouchEvent
 * both read; setColor changes the paint and redraws.
 */
package com.lordaro.coolor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public class CircleButtonView extends View {

    private float radius = 0;
    private float centerX = 0, centerY = 0;
    private Paint paint = new Paint();
    private ScreenMetrics metrics;

    public CircleButtonView(Context context) {
        super(context);
        // The paint starts at color 0, so nothing visible is drawn until setColor gives it a
        // color.
        paint.setColor(0);
        metrics = new ScreenMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            paint.setHinting(Paint.HINTING_ON);
        }
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(0xC0);
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(0xFF);
        canvas.drawCircle(centerX, centerY, radius, paint);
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
        // Stroke width is one percent of the radius, clamped to 0.5..4 px: radius 150 gives 1.5,
        // radius 20 gives 0.5 and radius 1000 gives 4.
        paint.setStrokeWidth(Math.max(0.5f, Math.min(4f, radius * 0.01f)));
        centerX = widthSize * 0.5f;
        centerY = heightSize * 0.5f;

        setMeasuredDimension(widthSize, heightSize);
    }

    public void setColor(int color) {
        if (paint.getColor() != color) {
            paint.setColor(color);
            paint.setShadowLayer(1.0f, 0.0f, 0.0f, color);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The hit test uses the square around the circle. With center (200, 300) and radius 100,
        // point (290, 390) passes even though it lies about 127 px from the center. For points
        // outside, the method returns false without calling super, so the view does not claim that
        // gesture.
        return x < centerX + radius && x > centerX - radius &&
                y < centerY + radius && y > centerY - radius &&
                super.onTouchEvent(event);
    }
}
