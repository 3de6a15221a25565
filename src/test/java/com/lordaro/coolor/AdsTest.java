/*
 * Checks AdvertManager's behaviour through MainActivity with ads on and off, reading the ordered
 * log of calls made to the ad SDK. startWithAds returns only once the welcome screen's no-ads
 * button is visible. The tests read the last log entry to learn the banner's current state.
 * Fullscreen ads follow a count of losses, and showing one hides the banner and, for videos,
 * pauses the music.
 */
package com.lordaro.coolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** What the ad SDK stand-in was asked and showed, in order. */
	private static List<String> ads() {
		return Screens.logs("Appodeal");
	}

	private static ActivityController<MainActivity> startWithAds() throws InterruptedException {
		ActivityController<MainActivity> controller = Screens.start(true);
		View welcome = Screens.screen(controller.get()).getWelcomeView();
		// The log is read only after the no-ads button shows on the welcome view, so ad setup has
		// had time to run.
		Device.idleUntil(() -> welcome.findViewById(R.id.buttonNoADs).getVisibility() == View.VISIBLE);
		return controller;
	}

	@Test
	public void bannerFollowsTheAppAndEveryFifthLossShowsAFullscreenAd() throws InterruptedException {
		ActivityController<MainActivity> controller = startWithAds();
		assertTrue(ads().contains("initialize 7"));
		assertEquals("banner shown", ads().get(ads().size() - 1));
		// Stopping hides the banner and starting again shows it. The last entry is checked after
		// each transition.
		controller.pause().stop();
		assertEquals("banner hidden", ads().get(ads().size() - 1));
		controller.start().resume();
		assertEquals("banner shown", ads().get(ads().size() - 1));

		// Ten losses reach the fifth-loss trigger twice, and the log then contains both an
		// interstitial and a skippable video. The banner and the music are back afterwards.
		for (int loss = 1; loss <= 10; loss++) controller.get().onUiLose();
		assertTrue(ads().contains("interstitial shown"));
		assertTrue(ads().contains("skippable video shown"));
		assertEquals("banner shown", ads().get(ads().size() - 1));
		assertTrue(Screens.music(controller.get()).isPlaying());
	}

	@Test
	public void fullscreenAdsHideTheBannerAndVideosPauseTheMusicUntilTheyEnd() throws InterruptedException {
		MainActivity activity = startWithAds().get();
		AdvertManager manager = ReflectionHelpers.getField(activity, "advertManager");
		// Calls the manager's callbacks directly, without a real ad being shown.
		manager.onInterstitialShown();
		assertEquals("banner hidden", ads().get(ads().size() - 1));
		manager.onInterstitialClosed();
		assertEquals("banner shown", ads().get(ads().size() - 1));

		// A skippable video hides the banner and pauses the music until the video finishes.
		manager.onSkippableVideoShown();
		assertFalse(Screens.music(activity).isPlaying());
		assertEquals("banner hidden", ads().get(ads().size() - 1));
		manager.onSkippableVideoFinished();
		assertTrue(Screens.music(activity).isPlaying());
	}

	@Test
	public void fullscreenAdComesOnTheFifthLossAndNotBefore() throws InterruptedException {
		MainActivity activity = startWithAds().get();
		// Four losses log no show 3 entry, and the fifth loss does.
		for (int loss = 1; loss <= 4; loss++) activity.onUiLose();
		assertFalse(ads().contains("show 3"));
		activity.onUiLose();
		assertTrue(ads().contains("show 3"));
	}

	@Test
	public void nothingIsShownOrInitialisedWhileAdsAreOff() {
		// With ads off, losses, lifecycle changes and direct calls on a new manager all leave the
		// log empty.
		ActivityController<MainActivity> controller = Screens.start(false);
		for (int loss = 1; loss <= 5; loss++) controller.get().onUiLose();
		controller.pause().stop().start();
		AdvertManager manager = new AdvertManager(controller.get(), controller.get());
		manager.setBannerVisible(false);
		manager.showFullscreenAd();
		assertTrue(ads().isEmpty());
	}
}
