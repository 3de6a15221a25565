/*
 * Builds an overlay with a lose message centered on metrics.scoreY, a grey circle button filling
 * the view, and a hint text sitting directly on top of an arrow image centered on metrics.centerY.
 * onMeasure computes ScreenMetrics for the full size, sets text sizes and measures every child.
 * onLayout then places the children from those measured sizes and metrics, so it relies on
 * onMeasure having run.
 */
package com.lordaro.coolor.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordaro.coolor.R;
import com.lordaro.widget.PulledView;

public class PauseOverlayView extends PulledView {

    private TextView loseText;
    private CircleButtonView circleView;
    private TextView hintText;
    private ImageView arrowView;
    private ScreenMetrics metrics;

    public PauseOverlayView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/PFDinTextPro-XThin.otf");
        setBackgroundResource(R.color.colorPauseBg);

        metrics = new ScreenMetrics();

        loseText = new TextView(context);
        loseText.setTypeface(font);
        loseText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loseText.setText(R.string.text_lose);

        addView(loseText);

        circleView = new CircleButtonView(context);
        // Opaque grey with alpha 0xff; CircleButtonView centers the circle itself.
        circleView.setColor(0xffacacac);
        addView(circleView);

        hintText = new TextView(context);
        hintText.setTypeface(font);
        hintText.setText(R.string.hint_slide_to_menu);
        hintText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(hintText);

        arrowView = new ImageView(context);
        arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrowView.setImageResource(R.drawable.arrow);
        addView(arrowView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (metrics != null) {
            int w = r - l;
            int h = b - t;
            // The circle child gets the whole overlay, so its circle is centered on the overlay's
            // center.
            circleView.layout(0, 0, w, h);
            // Horizontal centering uses halves: width 480 and text width 200 give left 140 and
            // right 340. The vertical halves use integer division, so an odd height of 41 yields a
            // 40-pixel box.
            loseText.layout(
                    (w - loseText.getMeasuredWidth()) / 2,
                    metrics.scoreY - loseText.getMeasuredHeight() / 2,
                    (loseText.getMeasuredWidth() + w) / 2,
                    metrics.scoreY + loseText.getMeasuredHeight() / 2);
            arrowView.layout(
                    (w - arrowView.getMeasuredWidth()) / 2,
                    metrics.centerY - arrowView.getMeasuredHeight() / 2,
                    ( arrowView.getMeasuredWidth() + w) / 2,
                    metrics.centerY + arrowView.getMeasuredHeight() / 2);
            // The hint's bottom edge is the arrow's top edge, with no gap between them.
            hintText.layout(
                    (w - hintText.getMeasuredWidth()) / 2,
                    metrics.centerY - arrowView.getMeasuredHeight() / 2 - hintText.getMeasuredHeight(),
                    (w + hintText.getMeasuredWidth()) / 2,
                    metrics.centerY - arrowView.getMeasuredHeight() / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, but the setMeasuredDimension call below replaces its result
        // with the full spec sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Metrics are computed before any text or arrow size is read from them. The circle child
        // is measured with EXACTLY specs because CircleButtonView throws otherwise.
        metrics.computeLayout(widthSize, heightSize);

        loseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.scoreTextSize);
        // UNSPECIFIED lets each text take its natural size for the text size just set.
        loseText.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Make circle fill the whole layout.
        circleView.measure(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));

        // The arrow gets an exact box from metrics, and FIT_CENTER scales the image inside it
        // while keeping its aspect ratio.
        arrowView.measure(
                MeasureSpec.makeMeasureSpec(metrics.arrowWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(metrics.arrowHeight, MeasureSpec.EXACTLY));

        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.hintTextSize);
        hintText.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(widthSize, heightSize);
    }
}
