// Stand-in for the ad SDK's record of one native-ad network: its name, its adapter (null when the
// network's SDK is missing) and whether one request brings several ads.
package com.appodeal.ads;

public class AdNetworkConfig {

	public final String name;
	public final NativeAdAdapter adapter;
	public boolean batched;

	public AdNetworkConfig(String name, NativeAdAdapter adapter) {
		this.name = name;
		this.adapter = adapter;
	}

	public AdNetworkConfig markBatched() {
		batched = true;
		return this;
	}
}
