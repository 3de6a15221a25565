/*
 * Runs myTarget loaders and async commands against a LoopbackServer shared by the class,
 * collecting each callback's result in a list. The tests cover appwall icon loading and a repeat
 * served by ImageCache, video paths cached across loads with a replaced load dropped, and a log
 * POST with its auth header. They also cover section walks that fall back or skip inactive
 * sections, as seen in the "myTargetTracking" log, and batch image loads that call back once each.
 */
package ru.pelraro.android.mytarget.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.ImageView;

import com.lordaro.coolor.Device;
import com.lordaro.coolor.Screens;

import examples.LoopbackServer;

import java.lang.ref.Reference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.mytarget.core.AdConfig;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommand;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommandListener;
import ru.pelraro.android.mytarget.core.async.commands.LogCommand;
import ru.pelraro.android.mytarget.core.async.commands.SectionsCommand;
import ru.pelraro.android.mytarget.core.enums.SectionType;
import ru.pelraro.android.mytarget.core.models.ParseResult;
import ru.pelraro.android.mytarget.core.models.Section;
import ru.pelraro.android.mytarget.nativeads.banners.NativeAppwallBanner;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

@RunWith(RobolectricTestRunner.class)
public class MyTargetLoadersTest {

	/**
	 * One server for the whole class, started before the first test and closed after the last;
	 * tests read its request counts through hits.
	 */
	private static LoopbackServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so this list starts empty in every test.
	 */
	private final List<Object> results = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new LoopbackServer();
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	/**
	 * Returns only the first result the listener receives.
	 */
	private <T> Object run(AsyncCommand<T> command) throws InterruptedException {
		// The command holds its listener weakly, so it is kept reachable until the result comes.
		AsyncCommandListener<T> listener = (done, result) -> results.add(result);
		command.setListener(listener);
		command.enqueue();
		Device.idleUntil(() -> !results.isEmpty());
		Reference.reachabilityFence(listener);
		return results.get(0);
	}

	/**
	 * For example, items(2) gives {"items":[{"id":0},{"id":1}]}, and items(0) gives an empty
	 * array.
	 */
	private static JSONObject items(int count) throws Exception {
		JSONArray items = new JSONArray();
		for (int i = 0; i < count; i++) items.put(new JSONObject().put("id", i));
		return new JSONObject().put("items", items);
	}

	private static List<String> tracked() {
		return Screens.logs("myTargetTracking");
	}

	@Test
	public void appwallBannerIconsAreLoaded() throws Exception {
		ImageData icon = new ImageData(server.putPng("/icon.png", 40, 30));
		ImageData bubble = new ImageData(server.putPng("/bubble.png", 12, 12));
		// Only the icon and bubble images are given; the other arguments are null.
		NativeAppwallBanner banner = new NativeAppwallBanner(null, null, null, icon, null, bubble, null);
		AppwallBannerImageLoader loader = new AppwallBannerImageLoader(banner, app);
		loader.setListener(results::add);
		loader.loadImages();
		Device.idleUntil(() -> !results.isEmpty());
		// The listener receives the banner itself, and the icon's size is taken from the decoded
		// 40x30 PNG.
		assertSame(banner, results.get(0));
		assertNotNull(icon.getBitmap());
		assertEquals(40, icon.getWidth());
		assertEquals(30, icon.getHeight());
		assertNotNull(bubble.getBitmap());

		ImageView view = new ImageView(app);
		// A fresh ImageData with the same URL fills the view while the hit count stays at 1, so
		// the second load comes from the cache.
		ImageCache.getInstance().loadImage(new ImageData(icon.getUrl()), view);
		Device.idleUntil(() -> view.getDrawable() != null);
		assertEquals(1, server.hits("/icon.png"));
	}

	@Test
	public void videoPathComesFromTheCacheTheSecondTimeAndAReplacedLoadIsDropped() throws Exception {
		String first = server.put("/first.mp4", "first".getBytes(StandardCharsets.UTF_8));
		String second = server.put("/second.mp4", "second".getBytes(StandardCharsets.UTF_8));
		VideoLoader videos = new VideoLoader();
		videos.setListener(results::add);
		videos.loadVideo(first, app);
		Device.idleUntil(() -> !results.isEmpty());
		// The second load of the same URL must report the same path with no new server request.
		videos.loadVideo(first, app);
		Device.idleUntil(() -> results.size() == 2);
		assertEquals(results.get(0), results.get(1));
		assertEquals(1, server.hits("/first.mp4"));

		results.clear();
		// Two loads in a row give one result, and it holds "second", so the replaced load never
		// reports.
		videos.loadVideo(first, app);
		videos.loadVideo(second, app);
		Device.idleUntil(() -> !results.isEmpty());
		assertEquals(1, results.size());
		assertEquals("second", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get((String) results.get(0)))));
	}

	@Test
	public void logIsPostedWithItsAuthHeader() throws Exception {
		// The server records the posted body and the Authorization value for the asserts.
		run(new LogCommand(server.url("/log"), "Sentry sentry_key=k", "{\"event\":1}", app));
		assertEquals("{\"event\":1}", server.postedBody);
		assertEquals("Sentry sentry_key=k", server.postedAuth);
	}

	@Test
	public void sectionWalkReachesTheFallbackAndParsesIt() throws Exception {
		// Root carries no data; its child "main" answers no items and names "fallback", which has
		// three.
		Section root = new Section("root", null, null,
				new Section("main", items(0), new Section("fallback", items(3), null)));
		ParseResult result = (ParseResult) run(new SectionsCommand(root, new AdConfig(), app));
		assertEquals(3, result.getItems(SectionType.f).size());
		assertEquals(List.of("serviceRequested main", "serviceAnswerEmpty main", "serviceRequested fallback"), tracked());
	}

	@Test
	public void sectionWalkStopsAtAnInactiveSection() throws Exception {
		// The "off" section and its fallback "never" are never requested, and the walk goes on to
		// "on".
		JSONObject inactive = items(2).put("active", false);
		Section root = new Section("root", null, null,
				new Section("off", inactive, new Section("never", items(2), null)), new Section("on", items(1), null));
		ParseResult result = (ParseResult) run(new SectionsCommand(root, new AdConfig(), app));
		assertEquals(1, result.getItems(SectionType.f).size());
		assertEquals(List.of("serviceRequested on"), tracked());
	}

	@Test
	public void batchCallsBackOnceForEachLoadSkippingEmptyAndFailedImages() throws Exception {
		AtomicInteger callbacks = new AtomicInteger();
		ImageBatchLoader loader = new ImageBatchLoader();
		loader.setCallback(callbacks::incrementAndGet);
		// Images with an empty or null URL are skipped, and the callback fires before the call
		// returns, without idling.
		loader.load(List.of(new ImageData(""), new ImageData(null)), app);
		assertEquals(1, callbacks.get());

		ImageData missing = new ImageData(server.url("/missing.png"));
		ImageData sized = new ImageData(server.putPng("/sized.png", 32, 16));
		sized.setWidth(10);
		// Two loads in a row each call back once, even when an image fails: the missing one keeps
		// a null bitmap.
		loader.load(List.of(new ImageData(server.putPng("/early.png", 8, 8))), app);
		loader.load(List.of(missing, sized), app);
		Device.idleUntil(() -> callbacks.get() == 2);
		assertEquals(2, callbacks.get());
		assertNull(missing.getBitmap());
		// A width set before loading is kept, while the height comes from the 32x16 PNG.
		assertEquals(10, sized.getWidth());
		assertEquals(16, sized.getHeight());
	}
}
