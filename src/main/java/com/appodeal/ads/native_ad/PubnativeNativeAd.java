/*
 * Adapts a Pubnative NativeAdModel to the base native ad. The banner and icon URLs go to the base
 * constructor, while title, description and rating are read from the model on each call. A click
 * opens the ad through the model using the view's context. Registering a view also hands it to the
 * model for automatic impression confirmation, and trackImpression does nothing.
 */
package com.appodeal.ads.native_ad;

import android.view.View;

import com.appodeal.ads.AdNetworkConfig;
import com.appodeal.ads.NativeAdBase;

import net.pubnative.library.model.NativeAdModel;

class PubnativeNativeAd extends NativeAdBase {

    private final NativeAdModel nativeAdModel;

    public PubnativeNativeAd(NativeAdModel nativeAdModel, int offerId, AdNetworkConfig network) {
        super(offerId, network, nativeAdModel.bannerUrl, nativeAdModel.iconUrl);
        this.nativeAdModel = nativeAdModel;
    }

    @Override
    public String getAdProvider() {
        return PubnativeNativeAdapter.getSdkName();
    }

    @Override
    public String getDescription() {
        return nativeAdModel.description;
    }

    @Override
    public float getRating() {
        return nativeAdModel.getStoreRating();
    }

    @Override
    public String getTitle() {
        return nativeAdModel.title;
    }

    @Override
    protected void performClick(View view) {
        nativeAdModel.open(view.getContext());
    }

    @Override
    protected void trackImpression(View v) {

    }

    @Override
    public void registerViewForInteraction(View view) {
        super.registerViewForInteraction(view);
        // The base class registration runs first, then the model gets the view's context and the
        // view itself.
        nativeAdModel.confirmImpressionAutomatically(view.getContext(), view);
    }
}
