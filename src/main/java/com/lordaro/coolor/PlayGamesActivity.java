package com.lordaro.coolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.lordaro.util.DebugLog;
import com.lordaro.coolor.game.AchievementOutbox;

/** Base class for game activities: provides support for Google Play Game service. */
public class PlayGamesActivity
	extends BaseActivity<App>
	implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	// Google Play Games API client
	private GoogleApiClient apiClient;
	// are we waiting for a connection failure resolution to finish?
	private boolean resolvingConnection = false;
	// is a sign-in currently requested by the user? (i.e. it would be good to sign-in)
	private boolean signInRequested = false;
	// can we attempt to resolve a connection failure without the user asking for it?
	// it starts true but gets set to false for the rest of the activity life after the first
	// connection failure is handled (so that the user doesn't get beset by repeated prompts).
	private boolean autoResolveEnabled = true;
	// Play Games achievements/leaderboard updates
	private AchievementOutbox outbox = new AchievementOutbox();
	// so we don't keep pinging the services with every instance of the same score
	private int lastSubmittedScore = 0;
	/**
	 * Like lastSubmittedScore, this starts at 0 for each new activity instance.
	 */
	private int lastSubmittedClicks = 0;
	// cached preferences (null if not loaded yet)
	private AutoSignInPrefs autoSignInPrefs = null;

	/** Retrieves the auto-sign-in preferences, loading them on first use. */
	AutoSignInPrefs getAutoSignInPrefs() {
		// Created lazily and cached; getPreferences() reads this activity's own private file.
		if (autoSignInPrefs != null) {
			return autoSignInPrefs;
		} else {
			// load 'activity' preferences namespace
			autoSignInPrefs = new AutoSignInPrefs(getPreferences(MODE_PRIVATE));
			return autoSignInPrefs;
		}
	}

	/**
	 * Codes 10002 to 10004 get app messages. Other codes use the current Play services
	 * availability status, not errorCode, and fall back to fallbackTextId. A null activity only
	 * logs.
	 */
	private void showErrorDialog(Activity activity, int requestCode, int errorCode, int fallbackTextId) {
		if (activity == null) {
			DebugLog.log(this, "*** No Activity. Can't show failure dialog!");
			return;
		}

		Dialog errorDialog = null;

		switch (errorCode) {
			case 10002: // sign-in failed
				errorDialog = createMessageDialog(activity, activity.getString(R.string.sign_in_failed));
				break;

			case 10003: // license check failed
				errorDialog = createMessageDialog(activity, activity.getString(R.string.license_failed));
				break;

			case 10004: // app misconfigured
				errorDialog = createMessageDialog(activity, activity.getString(R.string.app_misconfigured));
				break;

			default:
				errorDialog = GooglePlayServicesUtil.getErrorDialog(
						GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity),
						activity, requestCode, null);

				// If no standard error dialog is available, make a simple error dialog by ourselves.
				if (errorDialog == null) {
					DebugLog.log(this, "No standard error dialog available. Making fallback dialog.");
					errorDialog = createMessageDialog(activity, activity.getString(fallbackTextId));
				}
				break;
		}

		// Show the dialog!
		errorDialog.show();
	}

	/**
	 * Resolves a {@link com.google.android.gms.common.ConnectionResult} that has reported an error.
	 * If the error is recoverable (for instance, the user is not logged in, and there is an
	 * activity that we can launch to get them to log in), we fire the resolution Intent from that
	 * error. Otherwise, we show a dialog saying that the error is non-recoverable.
	 *
	 * @param activity
	 *			the activity in which the connection failure occurred and is being resolved
	 * @param apiClient
	 *			the client to connect again if the resolution cannot be started
	 * @param connectionResult
	 *			the connection result object to be resolved
	 * @param requestCode
	 *			a request code which the calling Activity can use to identify the result
	 *			of this resolution in onActivityResult
	 * @param fallbackErrorMessage
	 *			the error message to be displayed on the error dialog in case the error
	 *			cannot be resolved automatically by sending an intent.
	 * @return true if a resolution was started
	 */
	private boolean resolveConnectionResult(Activity activity,
			   GoogleApiClient apiClient,
			   ConnectionResult connectionResult, int requestCode, String fallbackErrorMessage
	) {
		// Returns true only when a resolution was started; onConnectionFailed() relies on this to
		// clear resolvingConnection.
		boolean result = false;

		if (connectionResult.hasResolution()) {
			try {
				// starting the resolution may raise SendIntentException.
				connectionResult.startResolutionForResult(activity, requestCode);
				result = true;
			} catch (IntentSender.SendIntentException e) {
				// the resolution could not be started; just try to connect again
				apiClient.connect();
			}
		} else {
			// not automatically resolvable; show a dialog with an error and the given message
			Dialog errDialog = GooglePlayServicesUtil.getErrorDialog(
					connectionResult.getErrorCode(), activity, requestCode);
			if (errDialog != null) {
				errDialog.show();
			} else {
				// not available!
				showMessageDialog(activity, fallbackErrorMessage);
			}
		}

		return result;
	}

	/** Shows a simple plain message by launching an Alert Dialog. */
	private void showMessageDialog(Activity activity, String message) {
		Dialog alertDialog = createMessageDialog(activity, message);
		alertDialog.show();
	}

	/** Shows a dialog saying there's an issue with an API sign-in, and a sign-in button. */
	private void showSignInDialog(int textResId) {
		// Only the sign-in button changes state; Cancel clears auto sign-in, and dismissing the
		// dialog any other way does nothing.
		Dialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog))
			.setMessage(textResId)
			// Yes button for sign in, No for canceling
			.setNeutralButton(R.string.button_sign_in, new AcceptSignInListener(this))
			.setNegativeButton(R.string.button_cancel, new DeclineSignInListener(this))
			.create();
		alertDialog.show();
	}

	/** Creates a dialog to show a message with an OK button */
	protected Dialog createMessageDialog(Activity activity, String message) {
		return new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog))
			.setMessage(message)
			.setNeutralButton(R.string.button_ok, null)
			.create();
	}

	/**
	 * Sends only scores above the last one sent; for example, after 100 has been sent, 80 does
	 * nothing. While apiClient.isConnected() is false, a higher score replaces any pending one.
	 */
	public void submitScore(int score) {
		if (apiClient.isConnected()) {
			if (lastSubmittedScore < score) {
				Games.Leaderboards.submitScore(apiClient, getString(R.string.LEADERBOARD_HIGH_SCORE), score);
				lastSubmittedScore = score;
			}
		} else {
			if (score > lastSubmittedScore) outbox.pendingScore = score;
		}
	}

	/** Subclasses should turn on and off a "signing in" UI state based on the argument. */
	public void setSigningIn(boolean isSigningIn) {}

	public void submitClicks(int clickCount) {
		if (apiClient.isConnected()) {
			if (lastSubmittedClicks < clickCount) {
				// report the click count to its achievement
				Games.Achievements.setSteps(apiClient, getString(R.string.ACHIEVEMENT_3), clickCount);
				lastSubmittedClicks = clickCount;
			}
		} else {
			if (clickCount > lastSubmittedClicks) outbox.pendingClicks = clickCount;
		}
	}

	/** Subclasses should turn a "signed in" UI state based on the argument. */
	protected void setSignedIn(boolean isSignedIn) {}

	/**
	 * While apiClient.isConnected() is false, only achievements 1, 2, 4 and 5 are queued; any other
	 * id is dropped. Achievement 3 goes through submitClicks() instead.
	 */
	public void unlockAchievement(int achievementResId) {
		if (apiClient.isConnected()) {
			Games.Achievements.unlock(apiClient, getString(achievementResId));
		} else {
			// make a note and we'll flush it to the Play Games service when we're signed in
			switch (achievementResId) {
				case R.string.ACHIEVEMENT_1: outbox.pendingAchievement1 = true; break;
				case R.string.ACHIEVEMENT_2: outbox.pendingAchievement2 = true; break;
				case R.string.ACHIEVEMENT_4: outbox.pendingAchievement4 = true; break;
				case R.string.ACHIEVEMENT_5: outbox.pendingAchievement5 = true; break;
				default: break; // ignore any others
			}
		}
	}

	public boolean isSignedIn() {
		// The null check covers calls made before onCreate() has built the client.
		return apiClient != null && apiClient.isConnected();
	}

	/**
	 * signInRequested lets onConnectionFailed() resolve a failure even after autoResolveEnabled
	 * has been cleared.
	 */
	public void beginSignIn() {
		signInRequested = true;
		setSigningIn(true);
		apiClient.connect();
	}

	/**
	 * Turns off persisted auto sign-in so the next onStart() does not call beginSignIn() again.
	 */
	public void signOut() {
		signInRequested = false;
		Games.signOut(apiClient);
		if (apiClient.isConnected()) apiClient.disconnect();
		getAutoSignInPrefs().setAutoSignIn(false);
		setSignedIn(false);
	}

	public void showLeaderboards() {
		if (isSignedIn()) {
			// onActivityResult() handles only 9001, so returning from this screen only clears the
			// signing-in state.
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient,
					getString(R.string.LEADERBOARD_HIGH_SCORE)), 5001);
		} else showSignInDialog(R.string.sign_in_to_leaderboards);
	}

	public void showAchievements() {
		if (isSignedIn()) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 5001);
		} else showSignInDialog(R.string.sign_in_to_achievements);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		DebugLog.log(this, "onActivityResult() " + requestCode + ", " + responseCode);
		super.onActivityResult(requestCode, responseCode, intent);

		setSigningIn(false);

		switch (requestCode) {
			// 9001 is the request code passed to resolveConnectionResult() by
			// onConnectionFailed().
			case 9001: // sign-in resolution
				signInRequested = false;

				// Anything other than RESULT_OK is treated as an error.
				resolvingConnection = false;
				// Any other response code is passed to showErrorDialog() as its errorCode, so
				// 10002 to 10004 get their own messages.
				if (responseCode == RESULT_OK) {
					apiClient.connect();
				} else {
					showErrorDialog(this, requestCode, responseCode, R.string.signin_other_error);
				}
				break;
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		DebugLog.log(this, "onConnected()");

		// flush outbox!
		outbox.flush(apiClient, getResources());

		setSigningIn(false);
		setSignedIn(true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		DebugLog.log(this, "onConnectionFailed(): " + result.toString());
		setSigningIn(false);

		if (resolvingConnection) {
			// ignore this case
			DebugLog.log(this, "onConnectionFailed(): already resolving");
		} else if (!signInRequested && !autoResolveEnabled) {
			// we are not trying to sign in, and we can't try auto-resolve because it
			// has already been tried before. So do nothing.
		} else {
			// do whatever we can to resolve
			autoResolveEnabled = false;
			signInRequested = false;
			// Set before the resolution starts, so failures reported while it is in progress fall
			// into the first branch and are ignored.
			resolvingConnection = true;
			String message = getString(R.string.signin_other_error);
			// A false result means an error dialog was shown or the resolution could not be
			// launched, so no result will arrive on 9001 to clear the flag.
			if (!resolveConnectionResult(this, apiClient, result, 9001, message)) {
				resolvingConnection = false;
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		DebugLog.log(this, "onConnectionSuspended() " + cause);
		apiClient.connect(); // re-connect
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.log(this, "onCreate()");
		// This instance is registered under both interfaces it implements, so it receives every
		// callback below.
		super.onCreate(savedInstanceState);

		// create the API client and bind it to an instance variable
		// we use this instance as the callback for connection and connection
		// failures.
		apiClient = new GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Plus.API)
			.addScope(Plus.SCOPE_PLUS_LOGIN)
			.addApi(Games.API)
			.addScope(Games.SCOPE_GAMES)
			.build();
	}

	@Override
	protected void onDestroy() {
		DebugLog.log(this, "onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		DebugLog.log(this, "onStart()");
		super.onStart();

		// Loads before beginSignIn() below, so restored items are already in the outbox when
		// onConnected() flushes it.
		outbox.load(getPreferences(MODE_PRIVATE)); // restore outbox from this activity's prefs

		if (getAutoSignInPrefs().isAutoSignIn()) {
			// auto sign in at start
			beginSignIn();
		}
	}

	@Override
	protected void onStop() {
		DebugLog.log(this, "onStop()");
		super.onStop();
		// Saves before apiClient.disconnect() so anything still pending survives until the next
		// onStart().
		outbox.save(getPreferences(MODE_PRIVATE)); // save outbox into this activity's prefs
		if (apiClient != null) apiClient.disconnect();
	}
}
