/*
 * Callbacks for slide progress and for settling on the center, right or left screen.
 */
package com.lordaro.widget;

public interface SlideListener {
	public void onSlide();
	public void onCenter();
	public void onScreenRight();
	public void onScreenLeft();
}
