/*
 * Builds a pause screen in code and places its children by hand from ScreenMetrics values, which
 * onMeasure recomputes from the offered size before onLayout reads them. Text buttons sit along
 * the top margin, a caption is centred on scoreY, and an arrow with a hint above it is centred on
 * centerY. A full-size overlay is added after the buttons and caption, so it is drawn over them,
 * while the hint and arrow are drawn over it. The panel starts hidden, and the three public
 * setters only switch the visibility of the panel and of the buttons.
 */
package com.lordaro.coolor.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordaro.coolor.R;

public class PauseView extends ViewGroup {
	private CircleButtonView overlay;
	private TextView leadersButton;
    /**
     * Shares the top-left slot with leadersButton; setSignedInFace always leaves exactly one of
     * the two visible.
     */
    private TextView signedInButton;
    private TextView noAdsButton;
	private TextView rateButton;
	private TextView pauseText;
	private TextView slideHintText;
	private ImageView arrowImage;
	private GameMenuView pausePanel;

	/**
	 * Filled by onMeasure; all its values are 0 until the first measure.
	 */
	private ScreenMetrics metrics;

	public PauseView(Context context) {
		super(context);
		buildViews();
	}

	private void buildViews() {
		Context context = getContext();

		// One typeface is shared by every text child of this view.
		Typeface light = Typeface.createFromAsset(context.getAssets(), "fonts/PFDinTextPro-XThin.otf");

		setBackgroundResource(R.color.colorPauseBg);

		metrics = new ScreenMetrics();

		leadersButton = new TextView(context);
		leadersButton.setId(R.id.buttonLeadersPause);
		leadersButton.setTypeface(light);
		leadersButton.setText(R.string.button_leaders);
		leadersButton.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(leadersButton);

        signedInButton = new TextView(context);
        signedInButton.setId(R.id.buttonSignedInPause);
        signedInButton.setTypeface(light);
        signedInButton.setText(R.string.button_signed_in);
        signedInButton.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden, so leadersButton holds the top-left slot until setSignedInFace(true) is
        // called.
        signedInButton.setVisibility(View.GONE);
        addView(signedInButton);

        noAdsButton = new TextView(context);
        noAdsButton.setId(R.id.buttonNoADs);
        noAdsButton.setTypeface(light);
        noAdsButton.setText(R.string.button_no_ads);
        noAdsButton.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(noAdsButton);

		rateButton = new TextView(context);
		rateButton.setId(R.id.buttonRate);
		rateButton.setTypeface(light);
		rateButton.setText(R.string.button_rate);
		rateButton.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(rateButton);

		pauseText = new TextView(context);
		pauseText.setTypeface(light);
		pauseText.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		pauseText.setText(R.string.text_pause);
		addView(pauseText);

		overlay = new CircleButtonView(context);
		overlay.setColor(0xffacacac);
		addView(overlay);

		slideHintText = new TextView(context);
		slideHintText.setTypeface(light);
		slideHintText.setText(R.string.hint_slide_to_continue);
		slideHintText.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(slideHintText);

		arrowImage = new ImageView(context);
		arrowImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		arrowImage.setImageResource(R.drawable.arrow);
		addView(arrowImage);

        pausePanel = new GameMenuView(context);
        pausePanel.setBackgroundResource(R.drawable.panel_pause);
		pausePanel.setVisibility(View.GONE);
		addView(pausePanel);

		// The no-ads button starts hidden; a caller must call setNoAdsVisibility(true) to show it.
		setNoAdsVisibility(false);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (metrics != null) {
			// Only the width is read from the bounds; vertical positions come from metrics, filled
			// by the preceding onMeasure.
			int w = r - l;

			leadersButton.layout(
					metrics.margin,
					metrics.margin,
					metrics.margin + leadersButton.getMeasuredWidth(),
					metrics.margin + leadersButton.getMeasuredHeight()
			);

            // Same rectangle as leadersButton; only one of the two is visible at a time.
            signedInButton.layout(
                    metrics.margin,
                    metrics.margin,
                    metrics.margin + signedInButton.getMeasuredWidth(),
                    metrics.margin + signedInButton.getMeasuredHeight()
            );

			// Right edge sits one margin in from the right side: with w 1080, margin 77 and a
			// button 200 wide, it spans 803 to 1003.
			rateButton.layout(
					w - metrics.margin - rateButton.getMeasuredWidth(),
					metrics.margin,
					w - metrics.margin,
					metrics.margin + rateButton.getMeasuredHeight());

			// Centred horizontally: with w 1080 and a button 200 wide, it spans 440 to 640.
			noAdsButton.layout(
					(w - noAdsButton.getMeasuredWidth()) / 2,
					metrics.margin,
					(w + noAdsButton.getMeasuredWidth()) / 2,
					metrics.margin + noAdsButton.getMeasuredHeight());

			overlay.layout(
					0,
					0,
					w,
					b-t);

			// Centred on scoreY with half its height above and half below; an odd height loses one
			// pixel to integer division.
			pauseText.layout(
					(w - pauseText.getMeasuredWidth()) / 2,
					metrics.scoreY - pauseText.getMeasuredHeight()/2,
					(w + pauseText.getMeasuredWidth()) / 2,
					metrics.scoreY + pauseText.getMeasuredHeight()/2);

			arrowImage.layout(
					(w - arrowImage.getMeasuredWidth()) / 2,
					metrics.centerY - arrowImage.getMeasuredHeight() / 2,
					(w + arrowImage.getMeasuredWidth()) / 2,
					metrics.centerY + arrowImage.getMeasuredHeight() / 2);
			// The hint sits directly above the arrow: its bottom edge is the arrow's top edge.
			slideHintText.layout(
					(w - slideHintText.getMeasuredWidth()) / 2,
					metrics.centerY - arrowImage.getMeasuredHeight() / 2 - slideHintText.getMeasuredHeight(),
					(w + slideHintText.getMeasuredWidth()) / 2,
					metrics.centerY - arrowImage.getMeasuredHeight() / 2);

            // The panel is pinned to the top-left corner at its own measured size.
            pausePanel.layout(
                    0, 0,
                    pausePanel.getMeasuredWidth(), pausePanel.getMeasuredHeight()
            );
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure records a provisional size, which setMeasuredDimension below replaces.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		// Must run before any child is sized, since every size below is read from metrics.
		metrics.computeLayout(w, h);

		// Text sizes are raw pixels scaled with screen height; each is set before its measure call
		// so the measured size reflects it.
		leadersButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				metrics.buttonTextSize
		);
		// UNSPECIFIED lets each label take its natural size, which onLayout then aligns or
		// centres.
		leadersButton.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		signedInButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				metrics.buttonTextSize
		);
		signedInButton.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		noAdsButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				metrics.buttonTextSize
		);
		noAdsButton.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		rateButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				metrics.buttonTextSize
		);
		rateButton.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		pauseText.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				metrics.scoreTextSize
		);
		pauseText.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		overlay.measure(
				MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

		// The arrow gets an exact box from metrics; FIT_CENTER scales the image to fit inside it.
		arrowImage.measure(
				MeasureSpec.makeMeasureSpec(metrics.arrowWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(metrics.arrowHeight, MeasureSpec.EXACTLY));
		slideHintText.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				metrics.hintTextSize
		);
		slideHintText.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        pausePanel.measure(w, h);

		setMeasuredDimension(w, h);

	}

	/**
	 * Only the panel's visibility changes.
	 */
	public void setGPlusVisible(boolean visible) {
		pausePanel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setNoAdsVisibility(boolean visible) {
		noAdsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setSignedInFace(boolean signedIn) {
		leadersButton.setVisibility(signedIn ? View.GONE : View.VISIBLE);
		signedInButton.setVisibility(signedIn ? View.VISIBLE : View.GONE);
	}
}
