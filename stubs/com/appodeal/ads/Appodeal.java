// Stand-in for the Appodeal ad SDK: no ad service is rebuilt here. It logs what it is asked,
// keeps the banner "shown" until hidden, and plays a fullscreen ad's life through the callbacks
// at once, the interstitial and the skippable video in turn.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Appodeal {

	static final String TAG = "Appodeal";

	private static final int BANNER = 8;
	private static final int FULLSCREEN = 3;

	private static InterstitialCallbacks interstitialCallbacks;
	private static SkippableVideoCallbacks skippableVideoCallbacks;
	private static boolean bannerShown;
	private static boolean videoNext;

	public static void disableNetwork(Context context, String network) {
		Log.i(TAG, "disableNetwork " + network);
	}

	public static void confirm(int adTypes) {
		Log.i(TAG, "confirm " + adTypes);
	}

	public static void disableLocationPermissionCheck() {
		Log.i(TAG, "disableLocationPermissionCheck");
	}

	public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
		interstitialCallbacks = callbacks;
	}

	public static void setSkippableVideoCallbacks(SkippableVideoCallbacks callbacks) {
		skippableVideoCallbacks = callbacks;
	}

	public static void initialize(Activity activity, String appKey, int adTypes) {
		Log.i(TAG, "initialize " + adTypes);
	}

	public static void show(Activity activity, int adTypes) {
		Log.i(TAG, "show " + adTypes);
		if ((adTypes & BANNER) != 0) {
			bannerShown = true;
			Log.i(TAG, "banner shown");
		}
		if ((adTypes & FULLSCREEN) == 0) return;
		if (videoNext && skippableVideoCallbacks != null) {
			Log.i(TAG, "skippable video shown");
			skippableVideoCallbacks.onSkippableVideoShown();
			skippableVideoCallbacks.onSkippableVideoFinished();
			skippableVideoCallbacks.onSkippableVideoClosed();
		} else if (!videoNext && interstitialCallbacks != null) {
			Log.i(TAG, "interstitial shown");
			interstitialCallbacks.onInterstitialShown();
			interstitialCallbacks.onInterstitialClosed();
		}
		videoNext = !videoNext;
	}

	public static void hide(Activity activity, int adTypes) {
		Log.i(TAG, "hide " + adTypes);
		if ((adTypes & BANNER) != 0 && bannerShown) {
			bannerShown = false;
			Log.i(TAG, "banner hidden");
		}
	}
}
