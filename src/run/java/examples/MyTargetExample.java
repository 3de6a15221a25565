/*
 * Drives several myTarget loaders against a loopback HTTP server inside Robolectric and prints
 * what each produced. Each asynchronous step stores its outcome in the one-slot done array, and
 * await blocks until that slot is non-null, so done has to be null again before each later step
 * that waits on it. The steps run in a fixed order inside one try-with-resources block that closes
 * the server after the last one: banner icons, an image into a view, a video loaded twice, a
 * posted log, and a section tree whose first section is empty.
 */
package examples;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lordaro.coolor.Device;

import java.lang.ref.Reference;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.android.mytarget.core.AdConfig;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommand;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommandListener;
import ru.pelraro.android.mytarget.core.async.commands.LogCommand;
import ru.pelraro.android.mytarget.core.async.commands.SectionsCommand;
import ru.pelraro.android.mytarget.core.enums.SectionType;
import ru.pelraro.android.mytarget.core.models.ParseResult;
import ru.pelraro.android.mytarget.core.models.Section;
import ru.pelraro.android.mytarget.core.net.AppwallBannerImageLoader;
import ru.pelraro.android.mytarget.core.net.ImageCache;
import ru.pelraro.android.mytarget.core.net.VideoLoader;
import ru.pelraro.android.mytarget.nativeads.banners.NativeAppwallBanner;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

/**
 * Runs the myTarget pieces against a loopback HTTP server, doing the SDK's part: an appwall
 * banner's icons, one image into a view, a video (twice, the second from the cache), one log and
 * a section walk.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTargetExample {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shared result slot written by whichever listener is active. A non-null value ends the
	 * current wait.
	 */
	private final Object[] done = new Object[1];

	/**
	 * Waits through Device.idleUntil until done[0] is non-null. A value left over from an earlier
	 * step satisfies this at once, which is why done is cleared before each later wait.
	 */
	private void await() throws InterruptedException {
		Device.idleUntil(() -> done[0] != null);
	}

	@Test
	public void loadAndPrint() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			// putPng registers a PNG of the given width and height at the path, and its result is
			// handed to ImageData as that image's URL.
			ImageData icon = new ImageData(server.putPng("/icon.png", 48, 48));
			ImageData coins = new ImageData(server.putPng("/coins.png", 24, 24));
			ImageData status = new ImageData(server.putPng("/status.png", 64, 20));
			// The three images take the constructor positions shown and every other slot is null.
			// The loader fetches the images and reports the banner through its listener.
			AppwallBannerImageLoader icons = new AppwallBannerImageLoader(
					new NativeAppwallBanner(status, coins, null, icon, null, null, null), app);
			// done starts out null, so this first wait needs no reset.
			icons.setListener(banner -> done[0] = banner);
			icons.loadImages();
			await();
			// An image whose bitmap was never attached prints as missing, next to its URL and
			// size.
			for (ImageData image : new ImageData[] {status, coins, icon}) {
				System.out.println("banner icon " + image.getUrl() + ": " + image.getWidth() + "x" + image.getHeight()
						+ (image.getBitmap() != null ? ", loaded" : ", missing"));
			}

			ImageView view = new ImageView(app);
			// Goes through the shared cache straight into the view. With no listener involved, the
			// wait is on the view's drawable rather than on done.
			ImageCache.getInstance().loadImage(new ImageData(server.putPng("/picture.png", 120, 80)), view);
			Device.idleUntil(() -> view.getDrawable() != null);
			// The drawable is expected to be a BitmapDrawable, and its bitmap size should match
			// the 120x80 PNG that was served.
			System.out.println("image view shows " + ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth()
					+ "x" + ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());

			// The clip is a few text bytes, enough to be downloaded and stored.
			String videoUrl = server.put("/clip.mp4", "a short clip".getBytes(StandardCharsets.UTF_8));
			VideoLoader videos = new VideoLoader();
			videos.setListener(path -> done[0] = path);
			// Loads the same URL twice and prints the server's request count after each load, so
			// the printout shows whether the second load hit the server again.
			for (int load = 1; load <= 2; load++) {
				// Cleared on every pass, or the second await would return at once on the first
				// load's path.
				done[0] = null;
				videos.loadVideo(videoUrl, app);
				await();
				System.out.println("video load " + load + ": " + done[0] + " (requests so far: "
						+ server.hits("/clip.mp4") + ")");
			}

			done[0] = null;
			AsyncCommand<Void> log = new LogCommand(server.url("/log"), "Sentry sentry_key=example", "{\"message\":\"hello\"}", app);
			// Commands hold their listeners weakly: each is kept reachable until its result comes.
			AsyncCommandListener<Void> logListener = (command, result) -> done[0] = command;
			log.setListener(logListener);
			log.enqueue();
			await();
			Reference.reachabilityFence(logListener);
			// postedBody and postedAuth are what the server recorded from the POST: the JSON body
			// and the auth header value that were passed to the command.
			System.out.println("log received: " + server.postedBody + " with X-Sentry-Auth " + server.postedAuth);

			JSONObject empty = new JSONObject().put("items", new JSONArray());
			JSONObject filled = new JSONObject().put("items", new JSONArray()
					.put(new JSONObject().put("title", "Colour Quest")).put(new JSONObject().put("title", "Paint Run")));
			// root carries no data. Its child appwall has an empty items list and a child
			// appwall-fallback that holds two titled items, so the printed count shows where the
			// walk found items.
			Section root = new Section("root", null, null,
					new Section("appwall", empty, new Section("appwall-fallback", filled, null)));
			// Cleared after the log step, so the wait below ends only on this command's result.
			done[0] = null;
			AsyncCommand<ParseResult> sections = new SectionsCommand(root, new AdConfig(), app);
			AsyncCommandListener<ParseResult> sectionsListener = (command, result) -> done[0] = result;
			sections.setListener(sectionsListener);
			sections.enqueue();
			await();
			Reference.reachabilityFence(sectionsListener);
			System.out.println("sections parsed "
					+ ((ParseResult) done[0]).getItems(SectionType.f).size() + " items");
			// Echoes every tracking call that Robolectric's captured log holds under this tag.
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("myTargetTracking")) {
				System.out.println("  tracked " + item.msg);
			}
		}
	}
}
