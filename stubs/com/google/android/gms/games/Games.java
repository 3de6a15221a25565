// Stand-in for Google Play Games: submissions and unlocks are logged, not sent anywhere.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class Games {

	public static final String TAG = "PlayGames";

	public static final Api API = new Api("games");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();

	/** Signs out, which ends the connection. */
	public static void signOut(GoogleApiClient apiClient) {
		Log.i(TAG, "sign out");
		apiClient.disconnect();
	}
}
