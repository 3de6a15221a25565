// Stand-in for the ad SDK's base of one native ad: what it reads, and the view it is shown in.
package com.appodeal.ads;

import android.view.View;

public abstract class NativeAdBase {

	protected final int offerId;
	protected final AdNetworkConfig network;
	protected String iconUrl;
	protected String bannerUrl;
	protected View registeredView;

	protected NativeAdBase(int offerId, AdNetworkConfig network) {
		this.offerId = offerId;
		this.network = network;
	}

	protected NativeAdBase(int offerId, AdNetworkConfig network, String bannerUrl, String iconUrl) {
		this(offerId, network);
		this.bannerUrl = bannerUrl;
		this.iconUrl = iconUrl;
	}

	public abstract String getAdProvider();

	public abstract String getTitle();

	public abstract String getDescription();

	public String getCallToAction() {
		return "Install";
	}

	public float getRating() {
		return 0f;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	protected abstract void performClick(View view);

	protected abstract void trackImpression(View view);

	/** Keeps the view and sends its clicks to performClick. */
	public void registerViewForInteraction(View view) {
		registeredView = view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performClick(v);
			}
		});
	}

	/** Stops sending the view's clicks; the view stays known to the subclasses. */
	public void unregisterViewForInteraction() {
		if (registeredView != null) registeredView.setOnClickListener(null);
	}
}
