/*
 * Drives sign-in to Play Games through MainActivity and reads back what was sent from the
 * "PlayGames" log, in order. The first test covers the sign-in prompt, the signed-in menu, its
 * timeout and sign-out, and how the "prefs_auto_sign_in" preference decides sign-in at start. The
 * outbox test checks that scores, clicks and unlocks queued while signed out are kept across a
 * stop and sent once after sign-in. The other two tests cover connection-failure handling and
 * turning auto sign-in off from the prompt.
 */
package com.lordaro.coolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.lordaro.coolor.ui.GameView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	private static boolean autoSignIn() {
		// Reads the "MainActivity" preferences, so an unset key counts as off.
		return Screens.prefs().getBoolean("prefs_auto_sign_in", false);
	}

	private static boolean shown(View parent, int id) {
		return parent.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** What the Play Games stand-in was asked to send. */
	private static List<String> sent() {
		return Screens.logs("PlayGames");
	}

	private static String latestDialogMessage() {
		// String.valueOf turns a null message into "null" instead of throwing, so the assertion
		// reports the mismatch.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void signInFromLeaderboardsThenMenuScreensAndSignOut() {
		MainActivity activity = Screens.start(false).get();
		GameView screen = Screens.screen(activity);
		View welcome = screen.getWelcomeView();
		welcome.findViewById(R.id.buttonLeadersWelcome).performClick();
		assertEquals("Sign in to see the leaderboards.", latestDialogMessage());

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs main-looper tasks one at a time, up to 100, and stops as soon as the preference is
		// set, so the spinner can be seen before the 100 ms idle finishes the connection.
		for (int task = 0; task < 100 && !autoSignIn(); task++) shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(autoSignIn());
		assertTrue(Screens.waiting(screen));
		Screens.idle(Duration.ofMillis(100));
		assertTrue(activity.isSignedIn());
		assertFalse(Screens.waiting(screen));
		assertTrue(shown(welcome, R.id.buttonSignedInWelcome));
		assertTrue(shown(screen.getPauseView(), R.id.buttonSignedInPause));

		welcome.findViewById(R.id.buttonSignedInWelcome).performClick();
		// The menu is the parent of the leaders button; tapping the signed-in button opens it.
		View menu = (View) welcome.findViewById(R.id.buttonLeaders).getParent();
		assertEquals(View.VISIBLE, menu.getVisibility());
		View signOut = welcome.findViewById(R.id.buttonSignOut);
		// The sign-out button must be fully laid out and end within the menu's height, not
		// clipped.
		assertEquals(signOut.getMeasuredHeight(), signOut.getHeight());
		assertTrue(signOut.getBottom() <= menu.getHeight());
		welcome.findViewById(R.id.buttonLeaders).performClick();
		ShadowActivity.IntentForResult leaders = shadowOf(activity).getNextStartedActivityForResult();
		// The leaderboard and the achievements screens are both started under request code 5001.
		assertEquals(5001, leaders.requestCode);
		assertEquals("leaderboard_high_score", leaders.intent.getStringExtra("leaderboard"));
		welcome.findViewById(R.id.buttonAchievements).performClick();
		ShadowActivity.IntentForResult awards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5001, awards.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", awards.intent.getAction());
		// After 3.6 seconds with no input the menu is expected to close on its own.
		Screens.idle(Duration.ofMillis(3600));
		assertEquals(View.GONE, menu.getVisibility());

		welcome.findViewById(R.id.buttonSignOut).performClick();
		assertFalse(activity.isSignedIn());
		assertFalse(autoSignIn());
		assertTrue(shown(welcome, R.id.buttonLeadersWelcome));
		assertFalse(shown(welcome, R.id.buttonSignedInWelcome));

		// commit writes the preference synchronously, so the next start already sees auto sign-in
		// on.
		assertFalse(Screens.start(false).get().isSignedIn());
		Screens.prefs().edit().putBoolean("prefs_auto_sign_in", true).commit();
		assertTrue(Screens.start(false).get().isSignedIn());
	}

	@Test
	public void outboxWaitsWhileSignedOutSurvivesRestartAndIsSentOnce() {
		ActivityController<MainActivity> controller = Screens.start(false);
		MainActivity activity = controller.get();
		// None of these calls sends anything while signed out; they are only stored, with the
		// score under "outbox_score".
		activity.submitScore(50);
		activity.submitClicks(7);
		activity.unlockAchievement(R.string.ACHIEVEMENT_1);
		activity.unlockAchievement(R.string.ACHIEVEMENT_5);
		activity.unlockAchievement(R.string.ACHIEVEMENT_3);
		controller.pause().stop();
		assertTrue(sent().isEmpty());
		assertEquals(50, Screens.prefs().getInt("outbox_score", 0));

		Screens.prefs().edit().putBoolean("prefs_auto_sign_in", true).commit();
		MainActivity next = Screens.start(false).get();
		assertTrue(next.isSignedIn());
		// Expected order: the two plain unlocks, then the score, then the click count as steps of
		// achievement_3. The queued unlock of achievement_3 does not appear on its own.
		List<String> expected = List.of("unlock achievement_1", "unlock achievement_5",
				"submit score leaderboard_high_score 50", "steps achievement_3 7");
		assertEquals(expected, sent());
		// A second connection sends nothing more, so the outbox is emptied once it is sent.
		next.onConnected(null);
		assertEquals(expected, sent());

		// Only rising values are sent: 60 once, with the repeat and 55 skipped, and 9 sent while 8
		// is skipped. The first four entries come from the reconnect.
		next.submitScore(60);
		next.submitScore(60);
		next.submitScore(55);
		next.submitClicks(9);
		next.submitClicks(8);
		assertEquals(List.of("submit score leaderboard_high_score 60", "steps achievement_3 9"),
				sent().subList(4, sent().size()));
	}

	@Test
	public void connectionFailuresAreResolvedOnceOrShown() {
		MainActivity activity = Screens.start(false).get();
		// Code 4 without a resolution shows the error dialog and sets no resolving flag.
		activity.onConnectionFailed(new ConnectionResult(4, null));
		assertFalse(ReflectionHelpers.<Boolean>getField(activity, "resolvingConnection"));
		assertEquals("Google Play services error 4", latestDialogMessage());

		// A resolvable failure starts nothing unless beginSignIn was called first.
		activity.onConnectionFailed(new ConnectionResult(4, new Intent("resolve")));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		activity.beginSignIn();
		activity.onConnectionFailed(new ConnectionResult(4, new Intent("resolve")));
		assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		// While a resolution for 9001 is pending, a further failure starts no second one.
		activity.onConnectionFailed(new ConnectionResult(4, new Intent("resolve")));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		String[] messages = {"Signing in failed. Please try again.",
				"The licence of this game could not be checked.",
				"This game is not set up for the game services."};
		for (int code = 10002; code <= 10004; code++) {
			shadowOf(activity).callOnActivityResult(9001, code, null);
			// code - 10002 maps 10002 to index 0 and 10004 to index 2.
			assertEquals(messages[code - 10002], latestDialogMessage());
		}
		shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, null);
		Screens.idle(Duration.ofMillis(100));
		assertTrue(activity.isSignedIn());
	}

	@Test
	public void cancelInSignInDialogTurnsAutoSignInOff() {
		Screens.prefs().edit().putBoolean("prefs_auto_sign_in", true).commit();
		MainActivity activity = Screens.start(false).get();
		// signOut clears the preference, so it is set again below; only the negative button may
		// turn it off.
		activity.signOut();
		activity.showAchievements();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sign in to see your achievements.", latestDialogMessage());
		Screens.prefs().edit().putBoolean("prefs_auto_sign_in", true).commit();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// A zero idle runs the queued tasks without moving the clock.
		Screens.idle(Duration.ZERO);
		assertFalse(autoSignIn());
	}
}
