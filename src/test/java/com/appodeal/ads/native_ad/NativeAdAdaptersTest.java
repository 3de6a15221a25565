/*
 * Checks both native ad adapters: InMobi's repeated single loads and Pubnative's single batch
 * request, defaults for sparse ads, failure cases, and impression and click handling on a loaded
 * ad. setUp leaves exactly one request at index 0. The load helpers queue ads on the network's SDK
 * queue, call loadAd for index 0 with a null activity, and return that request. The queues keep
 * unused ads between loads, so leftovers carry over to the next load.
 */
package com.appodeal.ads.native_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.appodeal.ads.AdRequestStore;
import com.appodeal.ads.NativeAdBase;
import com.inmobi.ads.InMobiNative;
import com.lordaro.coolor.Screens;

import java.util.List;
import java.util.stream.Collectors;

import net.pubnative.library.model.NativeAdModel;
import net.pubnative.library.request.AdRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdAdaptersTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The store is static, so it is cleared here or entries from other tests would remain.
		AdRequestStore.requests.clear();
		AdRequestStore.requests.add(new AdRequestStore.Request(new JSONObject()
				.put("acc_id", "account").put("placement_id", 77L).put("app_key", "token")));
	}

	private static AdRequestStore.Request loadInMobi(int adCount, String... ads) throws Exception {
		for (String ad : ads) InMobiNative.queueAd(ad);
		// Index 0 is the only request setUp creates, and a null activity is enough for loading on
		// this path.
		InMobiNativeAdapter.getNetwork().adapter.loadAd(null, 0, 0, adCount);
		return AdRequestStore.requests.get(0);
	}

	private static AdRequestStore.Request loadPubnative(int adCount, NativeAdModel... ads) throws Exception {
		for (NativeAdModel ad : ads) AdRequest.queueAd(ad);
		PubnativeNativeAdapter.getNetwork().adapter.loadAd(null, 0, 0, adCount);
		return AdRequestStore.requests.get(0);
	}

	private static NativeAdModel model(String title) {
		NativeAdModel model = new NativeAdModel();
		model.title = title;
		model.clickUrl = "https://ads.example/" + title;
		return model;
	}

	@Test
	public void inMobiChainsSingleLoadsUpToTheCountAndHandlesClicks() throws Exception {
		// Three queued ads with a count of 3. The log shows one init and then a separate load line
		// per ad.
		AdRequestStore.Request request = loadInMobi(3, "{\"title\":\"a\",\"cta\":\"Go\",\"rating\":4,"
				+ "\"icon\":{\"url\":\"i\"},\"screenshots\":{\"url\":\"s\"}}", "{\"title\":\"b\"}", "{\"title\":\"c\"}");
		assertEquals("loaded", request.outcome);
		assertEquals(List.of("a", "b", "c"), request.ads.stream().map(NativeAdBase::getTitle).collect(Collectors.toList()));
		NativeAdBase ad = request.ads.get(0);
		assertEquals("inmobi", ad.getAdProvider());
		assertEquals("Go", ad.getCallToAction());
		assertEquals(4f, ad.getRating(), 0f);
		assertEquals("i", ad.getIconUrl());
		assertEquals("s", ad.getBannerUrl());

		// After unregistering, the second click adds nothing to the log, which ends with a single
		// click and then unbind.
		View view = new View(activity);
		ad.registerViewForInteraction(view);
		view.performClick();
		ad.unregisterViewForInteraction();
		view.performClick();
		// 77 and account are the placement_id and acc_id that setUp stores.
		assertEquals(List.of("init account", "load 77", "load 77", "load 77", "bind 77", "click 77", "unbind"),
				Screens.logs("InMobi"));
	}

	@Test
	public void inMobiReportsWhatArrivedBeforeNoFillAndFailsOnNoneOrBadContent() throws Exception {
		// Only two ads are queued for a count of 3, and the request still counts as loaded with
		// the ads that arrived.
		assertEquals(2, loadInMobi(3, "{\"title\":\"a\"}", "{\"title\":\"b\"}").ads.size());
		assertEquals("loaded", AdRequestStore.requests.get(0).outcome);
		// With nothing queued the load fails. One unparseable ad fails the whole request, even
		// with a valid ad ahead of it.
		assertEquals("failed", loadInMobi(2).outcome);
		assertEquals("failed", loadInMobi(2, "{\"title\":\"a\"}", "not json").outcome);

		NativeAdBase bare = loadInMobi(1, "{\"title\":\"bare\"}").ads.get(0);
		// Fallbacks for an ad with only a title: Install as the call to action, zero rating, null
		// images and an empty description.
		assertEquals("Install", bare.getCallToAction());
		assertEquals(0f, bare.getRating(), 0f);
		assertNull(bare.getIconUrl());
		assertNull(bare.getBannerUrl());
		assertEquals("", bare.getDescription());
	}

	@Test
	public void pubnativeLoadsTheBatchInOneRequestAndOpensClicks() throws Exception {
		// Three models are queued but the count is 2, so one request takes two of them and the
		// third stays on the queue.
		AdRequestStore.Request request = loadPubnative(2, model("x"), model("y"), model("z"));
		assertEquals("loaded", request.outcome);
		assertEquals(2, request.ads.size());
		assertTrue(PubnativeNativeAdapter.getNetwork().batched);
		// The whole batch produces one log line, which carries the count and the app_key sent as
		// app_token.
		assertEquals(1, Screens.logs("Pubnative").size());
		assertTrue(Screens.logs("Pubnative").get(0).contains("ad_count=2"));
		assertTrue(Screens.logs("Pubnative").get(0).contains("app_token=token"));

		NativeAdBase ad = request.ads.get(1);
		assertEquals("pubnative", ad.getAdProvider());
		View view = new View(activity);
		ad.registerViewForInteraction(view);
		// Registering the view confirms the impression at once, before any click.
		assertEquals("impression confirmed: y", Screens.logs("Pubnative").get(1));
		view.performClick();
		// The click starts an activity whose data is the ad's click URL.
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("https://ads.example/y", opened.getDataString());
		loadPubnative(1); // takes the third ad off the network's queue
	}

	@Test
	public void pubnativeFailsOnEmptyListOrFailedRequest() throws Exception {
		// An empty queue makes the load fail.
		assertEquals("failed", loadPubnative(2).outcome);
		// An empty app_key fails the request without consuming the queued model. The next load,
		// with the key restored and nothing new queued, still returns kept.
		AdRequestStore.requests.get(0).params.put("app_key", "");
		assertEquals("failed", loadPubnative(1, model("kept")).outcome);
		AdRequestStore.requests.get(0).params.put("app_key", "token");
		assertEquals("kept", loadPubnative(1).ads.get(0).getTitle());
	}
}
