// Stand-in for Google Play Games' achievements: unlocks and steps are logged, not sent anywhere.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class Achievements {

	public void unlock(GoogleApiClient apiClient, String achievementId) {
		Log.i(Games.TAG, "unlock " + achievementId);
	}

	/** Sets an incremental achievement to at least the given steps. */
	public void setSteps(GoogleApiClient apiClient, String achievementId, int numSteps) {
		Log.i(Games.TAG, "steps " + achievementId + " " + numSteps);
	}

	/** The achievements screen's Intent. */
	public Intent getAchievementsIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
