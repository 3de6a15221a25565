// Stand-in for Google Play Games' leaderboards: scores are logged, not sent anywhere.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class Leaderboards {

	public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
		Log.i(Games.TAG, "submit score " + leaderboardId + " " + score);
	}

	/** The leaderboard screen's Intent. */
	public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
			.putExtra("leaderboard", leaderboardId);
	}
}
