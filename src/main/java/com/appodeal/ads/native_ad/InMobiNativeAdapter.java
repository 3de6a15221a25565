/*
 * Builds and caches one InMobi network config, with an adapter attached only when the InMobi SDK
 * class can be found. loadAd reads the account and placement ids for the request, initialises the
 * SDK and starts a chain of native loads that all share one listener. Each success wraps the ad
 * and either reports the batch as loaded or starts the next load. A load failure reports success
 * if some ads were already collected, or failure otherwise. adList is the state shared by these
 * callbacks and is replaced on each loadAd call.
 */
package com.appodeal.ads.native_ad;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.appodeal.ads.AdNetworkConfig;
import com.appodeal.ads.AdRequestStore;
import com.appodeal.ads.NativeAdAdapter;
import com.appodeal.ads.NativeAdFailureReporter;
import com.appodeal.ads.SdkClassChecker;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;

import java.util.ArrayList;

import org.json.JSONException;

public class InMobiNativeAdapter extends NativeAdAdapter {
    /**
     * Static, so every caller shares one config; it stays null until the first getNetwork call.
     */
    static AdNetworkConfig network;
    final String logTag = InMobiNativeAdapter.class.getName();
    public static AdNetworkConfig getNetwork() {
        if (network == null) {
            InMobiNativeAdapter adapter = null;
            // If the SDK class is absent the config is still created, but with a null adapter.
            if (SdkClassChecker.classesAvailable(getRequiredClassNames())) {
                adapter = new InMobiNativeAdapter();
            }
            network = new AdNetworkConfig(getSdkName(), adapter);
        }
        return network;
    }

    static String getSdkName() {
        return "inmobi";
    }

    private static String[] getRequiredClassNames() {
        return new String[]{
            "com.inmobi.ads.InMobiNative",
        };
    }

    @Override
    public void loadAd(Activity activity, int requestIndex, int impressionIndex, int adCount) throws JSONException {
        // Devices below API level 14 are reported as failed at once, without touching the SDK.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            NativeAdFailureReporter.notifyFailed(requestIndex, impressionIndex, network);
        } else {
            // getString and getLong throw JSONException when a key is missing, and loadAd lets
            // that exception escape.
            String accountId = AdRequestStore.requests.get(requestIndex).params.getString("acc_id");
            final Long placementId = AdRequestStore.requests.get(requestIndex).params.getLong("placement_id");

            InMobiSdk.init(activity, accountId);
            // A fresh list per call, so the count check at the end of the chain only counts ads
            // from this request.
            adList = new ArrayList<>();
                InMobiNative.NativeAdListener nativeAdListener = new InMobiNative.NativeAdListener() {
                    @Override
                    public void onAdDismissed(InMobiNative inMobiNative) {
                        Log.d(logTag, "onAdDismissed");
                    }

                    @Override
                    public void onAdDisplayed(InMobiNative inMobiNative) {
                        Log.d(logTag, "onAdDisplayed");
                    }

                    @Override
                    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
                        // Partial results still count. For example, with adCount 3, if two ads
                        // load and the third fails, the two are reported as loaded; if the first
                        // load fails, the list is empty and the request fails.
                        if (adList.size() == 0) {
                            NativeAdFailureReporter.notifyFailed(requestIndex, impressionIndex, network);
                        } else {
                            notifyLoaded(requestIndex, impressionIndex, network, adCount);
                        }
                    }

                    @Override
                    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                        try {
                            // The request index is passed as the ad's offer id.
                            InMobiNativeAd nativeAd = new InMobiNativeAd(requestIndex, network, inMobiNative);
                            adList.add(nativeAd);

                            // Ads are loaded one at a time until the requested count is reached
                            if (adList.size() >= adCount) {
                                notifyLoaded(requestIndex, impressionIndex, network, adCount);
                            } else {
                                // Passing this reuses the same listener, so the next ad goes
                                // through these same callbacks.
                                new InMobiNative(placementId, this).load();
                            }

                        } catch (Exception e) {
                            // Any exception, from parsing the ad content or from starting the next
                            // load, reports failure even if earlier ads are already in adList.
                            NativeAdFailureReporter.notifyFailed(requestIndex, impressionIndex, network);
                        }
                    }

                    @Override
                    public void onUserLeftApplication(InMobiNative inMobiNative) {
                        Log.d(logTag, "onUserLeftApplication");
                    }
                };
            // Starts the chain with the first ad; later loads are started only from
            // onAdLoadSucceeded.
            new InMobiNative(placementId, nativeAdListener).load();
        }
    }
}
