/*
 * Wraps one loaded InMobi native ad. The constructor parses the ad's content string as JSON once
 * and keeps the result. It copies the icon and screenshot URLs into the base class fields. Title,
 * description, call-to-action and rating are then read from that JSON on each call. Clicks and
 * view binding are passed on to the InMobi object that was supplied.
 */
package com.appodeal.ads.native_ad;

import android.view.View;

import com.appodeal.ads.AdNetworkConfig;
import com.appodeal.ads.NativeAdBase;
import com.inmobi.ads.InMobiNative;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class InMobiNativeAd extends NativeAdBase {

    private final InMobiNative inMobiNative;
    private final JSONObject adJson;

    InMobiNativeAd(int offerId, AdNetworkConfig network, final InMobiNative inMobiNative) throws JSONException {
        super(offerId, network);
        // The cast assumes the ad content is a String; anything else throws ClassCastException,
        // and malformed JSON throws JSONException at the next parse, so a bad ad never yields an
        // instance.
        String adcontent = (String) inMobiNative.getAdContent();
        this.inMobiNative = inMobiNative;
        adJson = new JSONObject(adcontent);
        // Both images are optional, but when a key is present its value must be an object with a
        // "url" string, or getJSONObject/getString throw JSONException.
        if (adJson.has("icon")) {
            this.iconUrl = adJson.getJSONObject("icon").getString("url");
        }
        if (adJson.has("screenshots")) {
            this.bannerUrl = adJson.getJSONObject("screenshots").getString("url");
        }
    }

    @Override
    protected void performClick(View view) {
        inMobiNative.reportAdClickAndOpenLandingPage(new HashMap<>());
    }

    @Override
    protected void trackImpression(View v) {

    }

    @Override
    public String getAdProvider() {
        return InMobiNativeAdapter.getSdkName();
    }

    @Override
    public String getCallToAction() {
        // When "cta" is missing, the base class's call-to-action text is used instead.
        return adJson.optString("cta", super.getCallToAction());
    }

    @Override
    public String getDescription() {
        // optString without a fallback gives an empty string, not null, when the key is absent.
        return adJson.optString("description");
    }

    @Override
    public float getRating() {
        // The JSON number is read as a double and narrowed to float; a missing or non-numeric
        // rating falls back to the base rating.
        return (float) adJson.optDouble("rating", super.getRating());
    }

    @Override
    public String getTitle() {
        return adJson.optString("title");
    }

    @Override
    public void registerViewForInteraction(View view) {
        super.registerViewForInteraction(view);
        // The base class handles registration first, then InMobi gets the same view bound to this
        // ad.
        InMobiNative.bind(view, inMobiNative);
    }

    @Override
    public void unregisterViewForInteraction() {
        super.unregisterViewForInteraction();
        InMobiNative.unbind(registeredView);
    }
}
