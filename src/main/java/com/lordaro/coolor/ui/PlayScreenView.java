/*
 * Draws one round of play as a slidable screen: a full-size colour dial at the back, a progress
 * bar across the top, level text under the bar, a score or caption line at scoreY, a full-size
 * circlet, and an arrow near centerY with a tap hint above it and a slide hint below it. onMeasure
 * recomputes ScreenMetrics from the offered size and sizes each child, and onLayout places the
 * children from those values. The setters only push values into the children: colours to the dial
 * and circlet, text to the labels and progress to the bar.
 */
package com.lordaro.coolor.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordaro.coolor.R;
import com.lordaro.widget.PulledView;

public class PlayScreenView extends PulledView {
	/**
	 * Resolution of the bar: a fraction from 0 to 1 is stored as an integer out of 1000.
	 */
	private static int MAX_PROGRESS = 1000;

	private TextView levelText;
	private TextView scoreText;
	private CircleColorView dial;
	private ProgressBar progressBar;
	private CircleButtonView circlet;
	private ImageView arrowImage;
	private TextView hintTapText;
	private TextView slideHintText;

	private ScreenMetrics metrics;

	public PlayScreenView(Context context) {
		super(context);
		buildViews();
	}

	private void buildViews() {
		Context context = getContext();

		Typeface light = Typeface.createFromAsset(context.getAssets(), "fonts/PFDinTextPro-XThin.otf");

		// Filled by onMeasure; onLayout reads it to place the children.
		metrics = new ScreenMetrics();

		dial = new CircleColorView(context);
		addView(dial);

		LayoutInflater factory = LayoutInflater.from(context);
		progressBar = (ProgressBar)factory.inflate(R.layout.game_progress, null);
		progressBar.setIndeterminate(false);
		progressBar.setMax(MAX_PROGRESS);
		addView(progressBar);

		levelText = new TextView(context);
		levelText.setTypeface(light);
		addView(levelText);

		scoreText = new TextView(context);
		scoreText.setTypeface(light);
		addView(scoreText);

		circlet = new CircleButtonView(context);
		circlet.setId(R.id.viewCirclet);
		addView(circlet);

		hintTapText = new TextView(context);
		hintTapText.setTypeface(light);
		hintTapText.setText(R.string.hint_tap);
		addView(hintTapText);

		arrowImage = new ImageView(context);
		arrowImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		arrowImage.setImageResource(R.drawable.arrow);
		addView(arrowImage);

		slideHintText = new TextView(context);
		slideHintText.setTypeface(light);
		slideHintText.setText(R.string.hint_slide_to_pause);
		addView(slideHintText);

		// ViewGroups skip their own onDraw by default; this turns it back on.
		setWillNotDraw(false);
		// A new screen starts with a full bar.
		setProgress(1f);
	}

	public void hideHints() {
		hintTapText.setVisibility(View.GONE);
		slideHintText.setVisibility(View.GONE);
	}

	/**
	 * Answers a tap on the circlet: it shrinks a little and springs back.
	 */
	public void animateTap() {
		// Cancelling first makes a quick second tap restart the shrink from 0.9 rather than carry
		// on from wherever the previous animation had reached.
		circlet.animate().cancel();
		circlet.setScaleX(0.9f);
		circlet.setScaleY(0.9f);
		circlet.animate().scaleX(1f).scaleY(1f).setDuration(150);
	}

	public void animateDial(int toColor, boolean smooth) {
		dial.applyColor(toColor, smooth);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (metrics != null) {
			int w = r - l;
			int h = b - t;

			dial.layout(0, 0, w, h);

			progressBar.layout(0, 0, w, metrics.progressHeight);

			// strokeWidth equals progressHeight, so the level text starts just below the bar.
			levelText.layout(
					(w - levelText.getMeasuredWidth()) / 2,
					metrics.strokeWidth,
					(w + levelText.getMeasuredWidth()) / 2,
					metrics.strokeWidth + levelText.getMeasuredHeight()
			);
			scoreText.layout(
					(w - scoreText.getMeasuredWidth()) / 2,
					metrics.scoreY - scoreText.getMeasuredHeight()/2,
					(w + scoreText.getMeasuredWidth()) / 2,
					metrics.scoreY + scoreText.getMeasuredHeight()/2
			);

			// The circlet gets the whole view as its bounds, like the dial.
			circlet.layout(0, 0, w, h);

			arrowImage.layout(
					(w - arrowImage.getMeasuredWidth()) / 2,
					metrics.centerY - arrowImage.getMeasuredHeight() / 2,
					(w + arrowImage.getMeasuredWidth()) / 2,
					metrics.centerY + arrowImage.getMeasuredHeight() / 2);
			hintTapText.layout(
					(w - hintTapText.getMeasuredWidth()) / 2,
					metrics.centerY - arrowImage.getMeasuredHeight() / 2 - hintTapText.getMeasuredHeight(),
					(w + hintTapText.getMeasuredWidth()) / 2,
					metrics.centerY - arrowImage.getMeasuredHeight() / 2);
			// The slide hint hangs directly below the arrow, mirroring the tap hint above it.
			slideHintText.layout(
					(w - slideHintText.getMeasuredWidth()) / 2,
					metrics.centerY + arrowImage.getMeasuredHeight() / 2,
					(w + slideHintText.getMeasuredWidth()) / 2,
					metrics.centerY + arrowImage.getMeasuredHeight() / 2 + slideHintText.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		metrics.computeLayout(w, h);

		dial.measure(
				MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

		progressBar.measure(
				MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(metrics.progressHeight, MeasureSpec.EXACTLY));

		// Text sizes are raw pixels scaled with height and must be set before each label is
		// measured.
		levelText.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				metrics.levelTextSize
		);
		levelText.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		scoreText.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				metrics.scoreTextSize
		);
		scoreText.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		circlet.measure(
				MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

		hintTapText.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				metrics.hintTextSize
		);
		hintTapText.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		arrowImage.measure(
				MeasureSpec.makeMeasureSpec(metrics.arrowWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(metrics.arrowHeight, MeasureSpec.EXACTLY));
		slideHintText.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				metrics.slideHintTextSize
		);
		slideHintText.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		setMeasuredDimension(w, h);
	}

	public void setArrowVisibility(boolean arrowVisible) {
		arrowImage.setVisibility(arrowVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setBackgroundColor(int color) {
		dial.setColor(color);
	}

	public void setCaption(String caption) {
		// Caption and score share scoreText, so whichever was set last is shown.
		scoreText.setText(caption);
	}

	public void setCircletColor(int color) {
		circlet.setColor(color);
	}

	public void setLevel(int level) {
		levelText.setText(getResources().getString(R.string.text_level, level));
	}

	public void setProgress(float progress) {
		// Clamped to 0..1, then scaled: 0.25 becomes 250 of 1000, 1.3 becomes 1000 and -0.2
		// becomes 0.
		progress = Math.max(0f, Math.min(1f, progress));

		progressBar.setProgress((int)(progress * MAX_PROGRESS));

		// Both this view and the dial are asked to redraw.
		invalidate();
		dial.invalidate();
	}

	public void setScore(int score) {
		scoreText.setText(getResources().getString(R.string.text_score, score));
	}

}
