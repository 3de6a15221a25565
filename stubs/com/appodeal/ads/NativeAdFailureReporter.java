// Stand-in for the ad SDK's report of a network that loaded no native ads.
package com.appodeal.ads;

import android.util.Log;

public class NativeAdFailureReporter {

	/** Records on the request that the network failed. */
	public static void notifyFailed(int requestIndex, int impressionIndex, AdNetworkConfig network) {
		AdRequestStore.Request request = AdRequestStore.requests.get(requestIndex);
		request.outcome = "failed";
		request.network = network.name;
		Log.i(NativeAdAdapter.TAG, network.name + " failed for request " + requestIndex
				+ ", impression " + impressionIndex);
	}
}
