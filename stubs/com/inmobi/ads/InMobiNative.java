// Stand-in for the InMobi SDK's native ad: it serves only the ads queued into it (each its JSON
// content), one per load; with none queued a load has no fill.
package com.inmobi.ads;

import android.util.Log;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

public class InMobiNative {

	static final String TAG = "InMobi";

	private static final Queue<String> queuedAds = new ArrayDeque<>();

	private final long placementId;
	private final NativeAdListener listener;
	private String adContent;

	public interface NativeAdListener {
		void onAdLoadSucceeded(InMobiNative ad);
		void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);
		void onAdDisplayed(InMobiNative ad);
		void onAdDismissed(InMobiNative ad);
		void onUserLeftApplication(InMobiNative ad);
	}

	/** Queues one ad's JSON content for a later load. */
	public static void queueAd(String jsonContent) {
		queuedAds.add(jsonContent);
	}

	public InMobiNative(long placementId, NativeAdListener listener) {
		this.placementId = placementId;
		this.listener = listener;
	}

	public void load() {
		adContent = queuedAds.poll();
		Log.i(TAG, "load " + placementId + (adContent == null ? ": no fill" : ""));
		if (adContent == null) {
			listener.onAdLoadFailed(this, new InMobiAdRequestStatus());
		} else {
			listener.onAdLoadSucceeded(this);
		}
	}

	public Object getAdContent() {
		return adContent;
	}

	public void reportAdClickAndOpenLandingPage(Map<String, String> params) {
		Log.i(TAG, "click " + placementId);
		listener.onUserLeftApplication(this);
	}

	public static void bind(View view, InMobiNative ad) {
		Log.i(TAG, "bind " + ad.placementId);
	}

	public static void unbind(View view) {
		Log.i(TAG, "unbind");
	}
}
