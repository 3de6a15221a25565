// Stand-in for the ad SDK's base of a native-ad network adapter.
package com.appodeal.ads;

import android.app.Activity;
import android.util.Log;

import java.util.List;

import org.json.JSONException;

public abstract class NativeAdAdapter {

	static final String TAG = "NativeAds";

	protected List<NativeAdBase> adList;

	public abstract void loadAd(Activity activity, int requestIndex, int impressionIndex, int adCount)
			throws JSONException;

	/** Records on the request that the network loaded, with this adapter's ads. */
	protected void notifyLoaded(int requestIndex, int impressionIndex, AdNetworkConfig network, int adCount) {
		AdRequestStore.Request request = AdRequestStore.requests.get(requestIndex);
		request.outcome = "loaded";
		request.network = network.name;
		request.ads.addAll(adList);
		Log.i(TAG, network.name + " loaded " + adList.size() + " of " + adCount + " ads for request "
				+ requestIndex + ", impression " + impressionIndex);
	}
}
