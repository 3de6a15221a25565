/*
 * Holds Play Games updates made while the client is disconnected: four achievement unlocks, a
 * score and a click-step count. PlayGamesActivity sets the public fields while offline. It calls
 * load() in onStart(), flush() in onConnected() and save() in onStop(), so pending items survive
 * between starts.
 */
package com.lordaro.coolor.game;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.lordaro.coolor.R;

public class AchievementOutbox {
	// Play Games submissions pending
	public boolean pendingAchievement1 = false;
	public boolean pendingAchievement2 = false;
	public boolean pendingAchievement4 = false;
	public boolean pendingAchievement5 = false;
	public int pendingScore = 0;
	public int pendingClicks = 0;

	public void save(SharedPreferences prefs) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("outbox_achievement_1", pendingAchievement1);
		ed.putBoolean("outbox_achievement_2", pendingAchievement2);
		ed.putBoolean("outbox_achievement_4", pendingAchievement4);
		ed.putBoolean("outbox_achievement_5", pendingAchievement5);
		ed.putInt("outbox_score", pendingScore);
		ed.putInt("outbox_clicks", pendingClicks);
		// commit() writes synchronously, so the values are stored before onStop() goes on to
		// disconnect.
		ed.commit();
	}

	public void flush(GoogleApiClient apiClient, Resources resources) {
		// With no client, or while apiClient.isConnected() is false, everything stays pending for a
		// later flush.
		if (apiClient == null || !apiClient.isConnected()) return;

		// achievements
		if (pendingAchievement1) {
			Games.Achievements.unlock(apiClient, resources.getString(R.string.ACHIEVEMENT_1));
			// Each flag is cleared once its call is issued; the cleared state reaches storage only
			// at the next save().
			pendingAchievement1 = false;
		}

		if (pendingAchievement2) {
			Games.Achievements.unlock(apiClient, resources.getString(R.string.ACHIEVEMENT_2));
			pendingAchievement2 = false;
		}

		if (pendingAchievement4) {
			Games.Achievements.unlock(apiClient, resources.getString(R.string.ACHIEVEMENT_4));
			pendingAchievement4 = false;
		}

		if (pendingAchievement5) {
			Games.Achievements.unlock(apiClient, resources.getString(R.string.ACHIEVEMENT_5));
			pendingAchievement5 = false;
		}

		// Zero means no score is pending, because only scores above the last submitted one,
		// starting from 0, are queued.
		if (pendingScore > 0) {
			Games.Leaderboards.submitScore(apiClient,
				resources.getString(R.string.LEADERBOARD_HIGH_SCORE), pendingScore
			);
			pendingScore = 0;
		}

		// setSteps sends the absolute click total for achievement 3, not an increment.
		if (pendingClicks > 0) {
			// report the click count to its achievement
			Games.Achievements.setSteps(apiClient, resources.getString(R.string.ACHIEVEMENT_3),
			   pendingClicks
			);
			pendingClicks = 0;
		}
	}

	/**
	 * Overwrites every field, so values queued in memory before onStart() give way to stored ones;
	 * missing keys read as false or 0.
	 */
	public void load(SharedPreferences prefs) {
		pendingAchievement1 = prefs.getBoolean("outbox_achievement_1", false);
		pendingAchievement2 = prefs.getBoolean("outbox_achievement_2", false);
		pendingAchievement4 = prefs.getBoolean("outbox_achievement_4", false);
		pendingAchievement5 = prefs.getBoolean("outbox_achievement_5", false);
		pendingScore = prefs.getInt("outbox_score", 0);
		pendingClicks = prefs.getInt("outbox_clicks", 0);
	}
}
