// Stand-in for the Pubnative library's ad request: it serves only the models queued into it, up
// to ad_count; a request without an app_token fails.
package net.pubnative.library.request;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.pubnative.library.model.NativeAdModel;

public class AdRequest {

	public enum Endpoint { NATIVE }

	private static final Queue<NativeAdModel> queuedAds = new ArrayDeque<>();

	private final Map<String, String> parameters = new HashMap<>();

	/** Queues one ad for a later request. */
	public static void queueAd(NativeAdModel ad) {
		queuedAds.add(ad);
	}

	public AdRequest(Context context) {
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	public void start(Endpoint endpoint, AdRequestListener listener) {
		Log.i("Pubnative", "request " + endpoint + " " + parameters);
		listener.onAdRequestStarted(this);
		String appToken = parameters.get("app_token");
		if (appToken == null || appToken.isEmpty()) {
			listener.onAdRequestFailed(this, new IllegalArgumentException("app_token is missing"));
			return;
		}
		int count = Integer.parseInt(parameters.get("ad_count"));
		ArrayList<NativeAdModel> ads = new ArrayList<>();
		while (ads.size() < count && !queuedAds.isEmpty()) {
			ads.add(queuedAds.poll());
		}
		listener.onAdRequestFinished(this, ads);
	}
}
