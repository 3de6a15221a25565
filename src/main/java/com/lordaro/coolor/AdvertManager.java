/*
 * Wraps the Appodeal SDK so an activity can show banner and fullscreen ads, and forwards video ad
 * start and end to an AdvertListener. The SDK is set up lazily on the first request that needs it,
 * and bannerVisible acts as the switch: while it is false, showBanner, hideBanner and
 * showFullscreenAd return without touching the SDK. The SDK callbacks land back on this object,
 * which hides the display that showBanner uses while an interstitial or video is on screen and
 * restores it afterwards. Around videos it also notifies the listener, so other media can be
 * paused and resumed.
 */
package com.lordaro.coolor;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.NonSkippableVideoCallbacks;
import com.appodeal.ads.SkippableVideoCallbacks;
import com.lordaro.util.DebugLog;

public class AdvertManager implements InterstitialCallbacks, NonSkippableVideoCallbacks, SkippableVideoCallbacks {

	private static String appKey = "YOUR_APPODEAL_APP_KEY";
	
	// Activity which invokes ads and handles callbacks
	private Activity activity;
	
	/**
	 * Receives onAdvertStart and onAdvertEnd with the type "advert_video"; it is called without a
	 * null check, so it must be non-null.
	 */
	private AdvertListener listener;
	
	/**
	 * Set before the SDK calls inside initAppodeal, so repeated show requests configure and
	 * initialize the SDK only once.
	 */
	private boolean initialized = false;
	/**
	 * Whether ads are enabled; it gates the fullscreen ad as well as the banner.
	 */
	private boolean bannerVisible = false;
	
	public AdvertManager(Activity activity, AdvertListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	/**
	 * Disables one network, registers this object for interstitial and skippable video callbacks,
	 * then initializes with appKey; callback registration comes before initialize.
	 */
	private void initAppodeal() {
		if (!initialized) {
			initialized = true;
			Appodeal.disableNetwork(activity, "unity_ads");
			Appodeal.confirm(2);
			Appodeal.disableLocationPermissionCheck();
			Appodeal.setInterstitialCallbacks(this);
			Appodeal.setSkippableVideoCallbacks(this);
			Appodeal.initialize(activity, appKey, 7);
		}
	}
	
	public void showBanner() {
		DebugLog.log(this, "showAppodealBanner() " + bannerVisible);
		// While ads are disabled nothing is shown and the SDK is not initialized.
		if (!bannerVisible) return;
		initAppodeal();
		Appodeal.show(activity, 8);
	}
	
	public void setBannerVisible(boolean visible) {
		
		this.bannerVisible = visible;
		
		// Hiding is skipped until the SDK has been initialized; enabling initializes it and shows
		// at once, so no separate showBanner call is needed.
		if (!bannerVisible && initialized) {

			Appodeal.hide(activity, 8);
			
		} else if (bannerVisible) {
			
			initAppodeal();
			Appodeal.show(activity, 8);
		
		}
		
	}
	
	public void hideBanner() {
		DebugLog.log(this, "hideAppodealBanner() " + bannerVisible);
		if (!bannerVisible) return;
		Appodeal.hide(activity, 8);
	}
	
	public void showFullscreenAd() {
		DebugLog.log(this, "showAppodealFullscreenAd() " + bannerVisible);
		if (!bannerVisible) return;
		initAppodeal();
		Appodeal.show(activity, 3);
	}

	
	@Override
	public void onInterstitialClicked() {
		DebugLog.log(this, "onInterstitialClicked()");
	}
	@Override
	public void onInterstitialClosed() {
		DebugLog.log(this, "onInterstitialClosed()");
		// Restores the banner after the interstitial closes; showBanner returns early if ads were
		// disabled in the meantime.
		showBanner();
	}
	@Override
	public void onInterstitialFailedToLoad() {
		DebugLog.log(this, "onInterstitialFailedToLoad()");
		
	}
	@Override
	public void onInterstitialLoaded(boolean isPrecache) {
		DebugLog.log(this, "onInterstitialLoaded()");
	}
	@Override
	public void onInterstitialShown() {
		DebugLog.log(this, "onInterstitialShown()");
		// Takes down the display that showBanner put up while the interstitial covers the screen;
		// onInterstitialClosed brings it back.
		Appodeal.hide(activity, 8);
	}
	
	@Override
	public void onNonSkippableVideoClosed() {
		DebugLog.log(this, "onNonSkippableVideoClosed()");
		showBanner();
		// Both the Closed and Finished callbacks send onAdvertEnd, so a listener may receive it
		// twice for one video if both fire.
		listener.onAdvertEnd("advert_video");
	}

	@Override
	public void onNonSkippableVideoFailedToLoad() {
		DebugLog.log(this, "onNonSkippableVideoFailedToLoad()");
	}

	@Override
	public void onNonSkippableVideoFinished() {
		DebugLog.log(this, "onNonSkippableVideoFinished()");
		showBanner();
		listener.onAdvertEnd("advert_video");
	}

	@Override
	public void onNonSkippableVideoLoaded() {
		DebugLog.log(this, "onNonSkippableVideoLoaded()");
	}

	@Override
	public void onNonSkippableVideoShown() {
		DebugLog.log(this, "onNonSkippableVideoShown()");
		Appodeal.hide(activity, 8);
		// The listener is told after the banner is hidden; MainActivity reacts by pausing its
		// music.
		listener.onAdvertStart("advert_video");
	}

	
	
	

	@Override
	public void onSkippableVideoClosed() {
		DebugLog.log(this, "onSkippableVideoClosed()");
		showBanner();
		listener.onAdvertEnd("advert_video");
	}

	@Override
	public void onSkippableVideoFailedToLoad() {
		DebugLog.log(this, "onSkippableVideoFailedToLoad()");
	}

	@Override
	public void onSkippableVideoFinished() {
		DebugLog.log(this, "onSkippableVideoFinished()");
		showBanner();
		listener.onAdvertEnd("advert_video");
	}

	@Override
	public void onSkippableVideoLoaded() {
		DebugLog.log(this, "onSkippableVideoLoaded()");
	}

	@Override
	public void onSkippableVideoShown() {
		DebugLog.log(this, "onSkippableVideoShown()");
		Appodeal.hide(activity, 8);
		// Same sequence as the non-skippable video: hide the banner, then report the start.
		listener.onAdvertStart("advert_video");
	}
	
	
}
