/*
 * Derives every size and position on the game screens from the view's width and height, mostly as
 * fractions of the height.
 */
package com.lordaro.coolor.ui;

public class ScreenMetrics {
	public float buttonTextSize;

	public int margin;
	public int smallMargin;
	public int circletSize;
	public int progressHeight;
	public int strokeWidth;

	public float levelTextSize;
	public float scoreTextSize;
	public int scoreY;

	public float hintTextSize;
	public float slideHintTextSize;
	public int arrowWidth;
	public int arrowHeight;

	public int centerY;

	/**
	 * For 1080 by 1920: margin 77, circletSize min(432, 5760) = 432, progressHeight 19, scoreY
	 * (1920 - 432) / 4 + 77 = 449, centerY 1536.
	 */
	public void computeLayout(int w, int h) {
		buttonTextSize = 0.048f * h;

		margin = Math.round(0.04f * h);
		smallMargin = Math.round(0.02f * h);
		circletSize = Math.round(Math.min(0.5f * 0.8f * w, 3f * h));
		progressHeight = Math.round(Math.max(2f, 0.01f * h));

		levelTextSize = 0.048f * h;
		strokeWidth = progressHeight;

		scoreTextSize = 0.085f * h;
		scoreY = ((h-circletSize) / 4) + margin;

		hintTextSize = 0.063f * h;
		slideHintTextSize = 0.048f * h;
		arrowWidth = Math.round(0.625f * w);
		arrowHeight = Math.round(0.033f * h);

		centerY = Math.round(0.8f * h);
	}
}
