/*
 * Callback contract through which ad playback reports a typed start and end.
 */
package com.lordaro.coolor;

public interface AdvertListener {

	public void onAdvertStart(String type);
	public void onAdvertEnd(String type);
	
}
