/*
 * Drives MainActivity's game screens through touches, swipes and clock idling, and checks the
 * visible texts, session state, sounds and stored preferences. Screens.start(false) launches
 * without ads. A swipe of 300 moves forward and -300 moves back to pause, and idle advances time
 * so that timers and animations run. The tests cover the welcome page, halting a slide partway,
 * scoring matched rounds, running out of time, pausing, and the rate button.
 */
package com.lordaro.coolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lordaro.coolor.game.ColorRound;
import com.lordaro.coolor.game.GameSession;
import com.lordaro.coolor.ui.CircleColorView;
import com.lordaro.coolor.ui.GameView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

	private static List<String> texts(MainActivity activity) {
		// Collects the texts of the visible views under the game screen, so whole strings can be
		// compared.
		return Device.visibleTexts(Screens.screen(activity));
	}

	@Test
	public void welcomeShowsBestScoreOrWelcomeAndItsSlideStartsGame() {
		MainActivity fresh = Screens.start(false).get();
		// With no stored score the welcome text and Score 0 show. Once user_score_1 is set to 120,
		// Best score 120 shows.
		assertTrue(texts(fresh).contains("Match the colours"));
		assertTrue(texts(fresh).contains("Score 0"));

		Screens.prefs().edit().putInt("user_score_1", 120).commit();
		MainActivity activity = Screens.start(false).get();
		assertTrue(texts(activity).contains("Best score 120"));

		// A forward swipe from the welcome page starts the session and plays the menu-close sound.
		// Progress rises after one second of idling, which shows the timer is running.
		Screens.swipe(activity, 300);
		assertEquals(GameSession.STATE_ACTIVE, Screens.session(activity).getState());
		assertTrue(Screens.played(activity, R.raw.menuclose));
		float progress = Screens.session(activity).getProgress();
		Screens.idle(Duration.ofSeconds(1));
		assertTrue(Screens.session(activity).getProgress() > progress);
	}

	@Test
	public void tapThatHaltsASlideLetsTheScreenSettleOnAPage() {
		MainActivity activity = Screens.start(false).get();
		GameView screen = Screens.screen(activity);
		long down = SystemClock.uptimeMillis();
		// A drag from x 100 to 170 over 15 ms sets the welcome page sliding. After 60 ms it is
		// still short of the screen width.
		screen.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
		screen.onTouchEvent(MotionEvent.obtain(down, down + 5, MotionEvent.ACTION_MOVE, 140, 10, 0));
		screen.onTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 160, 10, 0));
		screen.onTouchEvent(MotionEvent.obtain(down, down + 15, MotionEvent.ACTION_UP, 170, 10, 0));
		Screens.idle(Duration.ofMillis(60));
		assertTrue(screen.getWelcomeView().getSlideX() < screen.getWidth());

		long tap = SystemClock.uptimeMillis();
		// A down and up at the same point, 50 ms apart, halts the slide. Two seconds later slideX
		// equals the screen width, a settled page position.
		screen.onTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 100, 10, 0));
		screen.onTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, 100, 10, 0));
		Screens.idle(Duration.ofSeconds(2));
		assertEquals(screen.getWidth(), screen.getWelcomeView().getSlideX(), 0f);
	}

	@Test
	public void matchedDialSlidesOntoNextRoundForTenPoints() {
		MainActivity activity = Screens.start(false).get();
		Screens.swipe(activity, 300);
		GameSession session = Screens.session(activity);
		int dial = session.currentRound.getCurrentColor();

		CircleColorView dialView = (CircleColorView) Screens.screen(activity).getGameView().getChildAt(0);
		// Clicking the small circle changes the dial's colour away from the recorded value.
		Screens.screen(activity).getGameView().findViewById(R.id.viewCirclet).performClick();
		assertTrue(session.currentRound.getCurrentColor() != dial);
		shadowOf(dialView).clearWasInvalidated();
		// The invalidation flag is cleared before each step, so each assertion sees only its own
		// redraw request.
		Screens.drawFrame(activity);
		assertTrue("a growing circle asks for the next frame", shadowOf(dialView).wasInvalidated());
		shadowOf(dialView).clearWasInvalidated();
		dialView.setColor(0xff0000ff);
		assertTrue("a new colour is drawn", shadowOf(dialView).wasInvalidated());
		// The small circle is still animating, with its scale below 1.
		assertTrue(Screens.screen(activity).getGameView().findViewById(R.id.viewCirclet).getScaleX() < 1f);
		// Got it! shows exactly when the current round matches.
		assertEquals(session.currentRound.isMatch(), texts(activity).contains("Got it!"));

		Screens.tapUntilMatch(activity);
		assertTrue(texts(activity).contains("Got it!"));
		// After the swipe, the prepared next round becomes the current one. Each matched round
		// adds 10 points, so the score goes 10 and then 20.
		ColorRound next = session.nextRound;
		Screens.swipe(activity, 300);
		assertEquals(10, session.score);
		assertSame(next, session.currentRound);
		assertTrue(Screens.played(activity, R.raw.slide));
		assertTrue(texts(activity).contains("Score 10"));

		Screens.tapUntilMatch(activity);
		Screens.swipe(activity, 300);
		assertEquals(20, session.score);
	}

	@Test
	public void timerRunningOutShowsLoseScreenThenWelcome() {
		MainActivity activity = Screens.start(false).get();
		Screens.swipe(activity, 300);
		// Sixty idle seconds run the timer out. The lose text, the lose sound and a positive
		// stored lose count follow.
		Screens.idle(Duration.ofSeconds(60));

		assertTrue(texts(activity).contains("Time is up"));
		assertTrue(Screens.played(activity, R.raw.lose));
		assertTrue(Screens.prefs().getInt("user_lose_count_1", 0) > 0);

		// The first swipe leaves the lose screen for the welcome page, and a second swipe starts a
		// new active game.
		Screens.swipe(activity, 300);
		assertFalse(texts(activity).contains("Time is up"));
		assertTrue(texts(activity).contains("Slide to start"));
		Screens.swipe(activity, 300);
		assertEquals(GameSession.STATE_ACTIVE, Screens.session(activity).getState());
	}

	@Test
	public void pauseAndResumeBySlideAndByLeavingTheApp() {
		ActivityController<MainActivity> controller = Screens.start(false);
		MainActivity activity = controller.get();
		GameSession session = Screens.session(activity);
		Screens.swipe(activity, 300);

		// A backward swipe pauses with the menu-open sound, and a forward swipe resumes.
		Screens.swipe(activity, -300);
		assertEquals(GameSession.STATE_PAUSE, session.getState());
		assertTrue(texts(activity).contains("Paused"));
		assertTrue(Screens.played(activity, R.raw.menuopen));
		Screens.swipe(activity, 300);
		assertEquals(GameSession.STATE_ACTIVE, session.getState());

		// Leaving the app pauses both the game and the music, and returning resumes both.
		controller.pause();
		assertEquals(GameSession.STATE_PAUSE, session.getState());
		assertFalse(Screens.music(activity).isPlaying());
		controller.resume();
		assertEquals(GameSession.STATE_ACTIVE, session.getState());
		assertTrue(Screens.music(activity).isPlaying());

		// A game the player paused stays paused through the activity's pause and resume.
		Screens.swipe(activity, -300);
		controller.pause().resume();
		assertEquals(GameSession.STATE_PAUSE, session.getState());
	}

	@Test
	public void rateOpensStoreOrFallsBackToWebPage() {
		MainActivity activity = Screens.start(false).get();
		// With checkActivities on, starting an intent that nothing resolves throws. Only the web
		// URL gets a ResolveInfo, so the activity that opens has to be that page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.lordaro.coolor"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web,
				new android.content.pm.ResolveInfo());

		Screens.screen(activity).getWelcomeView().findViewById(R.id.buttonRate).performClick();
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}
