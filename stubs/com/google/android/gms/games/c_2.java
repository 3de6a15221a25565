// Stand-in for Google Play Games: submissions and unlocks are logged, not sent anywhere.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.n;

public class c_2 {

	static final String TAG = "PlayGames";

	public static final Api c = new Api("games");
	public static final Scope b = new Scope("https://www.googleapis.com/auth/games");
	public static final Leaderboards j = new Leaderboards();
	public static final Achievements g = new Achievements();

	/** Signs out, which ends the connection. */
	public static void b(n apiClient) {
		Log.i(TAG, "sign out");
		apiClient.g();
	}

	public static class Leaderboards {

		/** Submits a score. */
		public void a(n apiClient, String leaderboardId, int score) {
			Log.i(TAG, "submit score " + leaderboardId + " " + score);
		}

		/** The leaderboard screen's Intent. */
		public Intent a(n apiClient, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
				.putExtra("leaderboard", leaderboardId);
		}
	}

	public static class Achievements {

		/** Unlocks an achievement. */
		public void a(n apiClient, String achievementId) {
			Log.i(TAG, "unlock " + achievementId);
		}

		/** Reports an incremental achievement's steps. */
		public void a(n apiClient, String achievementId, int steps) {
			Log.i(TAG, "steps " + achievementId + " " + steps);
		}

		/** The achievements screen's Intent. */
		public Intent a(n apiClient) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}
}
