/*
 * Builds and caches one Pubnative network config, marked batched, with an adapter only when the
 * Pubnative model class is present. loadAd rejects devices below API level 10, then sends one
 * native request for adCount ads with the stored app key as the token. The listener wraps every
 * returned model into adList and reports the request as loaded. A null or empty result, or a
 * failed request, reports failure.
 */
package com.appodeal.ads.native_ad;

import android.app.Activity;
import android.os.Build;

import com.appodeal.ads.AdNetworkConfig;
import com.appodeal.ads.AdRequestStore;
import com.appodeal.ads.NativeAdAdapter;
import com.appodeal.ads.NativeAdFailureReporter;
import com.appodeal.ads.SdkClassChecker;

import java.util.ArrayList;

import lombok.SneakyThrows;

import net.pubnative.library.model.NativeAdModel;
import net.pubnative.library.request.AdRequest;
import net.pubnative.library.request.AdRequestListener;

public class PubnativeNativeAdapter extends NativeAdAdapter {

    /**
     * Static and shared by every caller; it stays null until the first getNetwork call.
     */
    static AdNetworkConfig network;
    public static AdNetworkConfig getNetwork() {
        if (network == null) {
            PubnativeNativeAdapter adapter = null;
            if (SdkClassChecker.classesAvailable(getRequiredClassNames())) {
                adapter = new PubnativeNativeAdapter();
            }
            // Unlike the InMobi config, this one goes through markBatched, and its return value is
            // what gets cached.
            network = new AdNetworkConfig(getSdkName(), adapter).markBatched();
        }
        return network;
    }

    static String getSdkName() {
        return "pubnative";
    }

    private static String[] getRequiredClassNames() {
        return new String[]{
            "net.pubnative.library.model.NativeAdModel"
        };
    }

    /**
     * Lombok's SneakyThrows lets the checked JSONException from getString escape loadAd without
     * being declared.
     */
    @Override
    @SneakyThrows
    public void loadAd(Activity activity, int requestIndex, int impressionIndex, int adCount) {
        // Devices below API level 10 fail at once, with no request sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            NativeAdFailureReporter.notifyFailed(requestIndex, impressionIndex, network);
        } else {
            String appkey = AdRequestStore.requests.get(requestIndex).params.getString("app_key");
            AdRequest request = new AdRequest(activity);
            // adCount is only the starting capacity here; a negative value would make ArrayList
            // throw IllegalArgumentException.
            adList = new ArrayList<>(adCount);
            request.setParameter("app_token", appkey);
            // The requested count is sent as a string parameter. The network may return fewer ads.
            request.setParameter("ad_count", String.valueOf(adCount));
            // All ads are requested in a single call
            request.start(AdRequest.Endpoint.NATIVE, new AdRequestListener() {
                public void onAdRequestFinished(AdRequest request, ArrayList<? extends NativeAdModel> list) {
                    // A null or empty result is treated as a failed request.
                    if (list != null && list.size() != 0) {
                        for (NativeAdModel ad : list) {
                            PubnativeNativeAd nativeAd = new PubnativeNativeAd(ad, requestIndex, network);
                            adList.add(nativeAd);
                        }

                        if (adList.size() == 0) {
                            NativeAdFailureReporter.notifyFailed(requestIndex, impressionIndex, network);
                        } else {
                            // notifyLoaded gets the requested adCount, not the number received.
                            // For example, asking for 5 and receiving 2 leaves 2 ads in adList
                            // while 5 is passed on.
                            notifyLoaded(requestIndex, impressionIndex, network, adCount);
                        }
                    } else {
                        NativeAdFailureReporter.notifyFailed(requestIndex, impressionIndex, network);
                    }
                }

                public void onAdRequestStarted(AdRequest adRequest) {
                }

                // Any request error reports failure for the whole request, since no ads are kept.
                public void onAdRequestFailed(AdRequest request, Exception ex) {
                    NativeAdFailureReporter.notifyFailed(requestIndex, impressionIndex, network);
                }
            });
        }
    }
}
