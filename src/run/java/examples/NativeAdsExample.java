/*
 * Queues ads into each network's SDK queue, then drives the InMobi and Pubnative adapters in turn
 * and prints each request's outcome and ads. Each adapter writes into the AdRequestStore.requests
 * entry whose index is passed as loadAd's second argument. For that reason one Request is added
 * for each network before any load, and the loop index doubles as the list position.
 */
package examples;

import android.app.Activity;

import com.appodeal.ads.AdNetworkConfig;
import com.appodeal.ads.AdRequestStore;
import com.appodeal.ads.NativeAdBase;
import com.appodeal.ads.native_ad.InMobiNativeAdapter;
import com.appodeal.ads.native_ad.PubnativeNativeAdapter;
import com.inmobi.ads.InMobiNative;

import net.pubnative.library.model.NativeAdModel;
import net.pubnative.library.request.AdRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Loads native ads through the InMobi and Pubnative adapters, doing the ad SDK's part: one request
 * per network, a few ads queued into each network's stand-in, and what each ad reads.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsExample {

	@Test
	public void loadAndPrint() throws JSONException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Both requests share this one params object, which holds the account, placement and app
		// key values the adapters read.
		JSONObject params = new JSONObject().put("acc_id", "account-7").put("placement_id", 1500300L)
				.put("app_key", "app-token-7");
		// One entry for each network in the loop below. The load for request n reports into
		// requests.get(n).
		AdRequestStore.requests.add(new AdRequestStore.Request(params));
		AdRequestStore.requests.add(new AdRequestStore.Request(params));

		// The first InMobi ad sets every field. The second leaves out the call to action, rating
		// and images, so its printout shows the adapter's fallbacks.
		InMobiNative.queueAd(new JSONObject().put("title", "Colour Quest").put("description", "Find every shade")
				.put("cta", "Play now").put("rating", 4.5)
				.put("icon", new JSONObject().put("url", "https://ads.example/quest-icon.png"))
				.put("screenshots", new JSONObject().put("url", "https://ads.example/quest-shot.png")).toString());
		InMobiNative.queueAd(new JSONObject().put("title", "Paint Run").put("description", "Run through colours").toString());
		// Two Pubnative models whose URLs come from the title with spaces turned into hyphens. For
		// example, Hue Hunt gets Hue-Hunt-icon.png.
		for (String title : new String[] {"Hue Hunt", "Tint Tap"}) {
			NativeAdModel model = new NativeAdModel();
			model.title = title;
			model.description = title + " for everyone";
			model.iconUrl = "https://ads.example/" + title.replace(' ', '-') + "-icon.png";
			model.bannerUrl = "https://ads.example/" + title.replace(' ', '-') + "-banner.png";
			model.storeRating = 4.2f;
			AdRequest.queueAd(model);
		}

		AdNetworkConfig[] networks = {InMobiNativeAdapter.getNetwork(), PubnativeNativeAdapter.getNetwork()};
		for (int request = 0; request < networks.length; request++) {
			// Fills request slot `request`. The last argument is the ad count, as in the adapter
			// tests, so each network is asked for 2 ads.
			networks[request].adapter.loadAd(activity, request, 0, 2);
			AdRequestStore.Request outcome = AdRequestStore.requests.get(request);
			// Printing `batched` shows whether the network fetched its ads in one request or in
			// several.
			System.out.println(outcome.network + (networks[request].batched ? " (batched)" : "") + ": "
					+ outcome.outcome + ", " + outcome.ads.size() + " ads");
			for (NativeAdBase ad : outcome.ads) {
				System.out.println("  " + ad.getAdProvider() + " | " + ad.getTitle() + " | " + ad.getDescription()
						+ " | " + ad.getCallToAction() + " | " + ad.getRating() + " | icon " + ad.getIconUrl()
						+ " | banner " + ad.getBannerUrl());
			}
		}
	}
}
