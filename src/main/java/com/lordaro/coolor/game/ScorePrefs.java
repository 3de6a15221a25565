/*
 * Caches the best score, highest level, loss count and click count. It reads all four once at
 * construction and writes each one on change.
 */
package com.lordaro.coolor.game;

import android.content.SharedPreferences;

public class ScorePrefs {
	// Lifetime score and level; you don't lose them as you play more
	private static String KEY_SCORE = "user_score_1";
	private static String KEY_LEVEL = "user_level_1";
	// how many times the user has lost
	private static String KEY_LOSE_COUNT = "user_lose_count_1";
	// how many clicks the user has accumulated
	private static String KEY_CLICK_COUNT = "user_click_count_1";

	private int score = 0;
	private int level = 0;
	private int loseCount = 0;
	private int clickCount = 0;
	private SharedPreferences preferences;

	public ScorePrefs(SharedPreferences prefs) {
		preferences = prefs;
		score = preferences.getInt(KEY_SCORE, 0);
		level = preferences.getInt(KEY_LEVEL, 0);
		loseCount = preferences.getInt(KEY_LOSE_COUNT, 0);
		clickCount = preferences.getInt(KEY_CLICK_COUNT, 0);
	}

	public int getScore() {
		return score;
	}

	/**
	 * Only a higher value is kept and written, so 40 after 150 changes nothing.
	 */
	public void setScore(int score) {
		if (this.score < score) {
			this.score = score;
			preferences.edit().putInt(KEY_SCORE, this.score).apply();
		}
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Level only rises, so GameSession.start() resumes at the highest level reached.
	 */
	public void setLevel(int level) {
		if (this.level < level) {
			this.level = level;
			preferences.edit().putInt(KEY_LEVEL, this.level).apply();
		}
	}

	public int getLoseCount() {
		return loseCount;
	}

	/**
	 * Wraps instead of capping: 1000001 is stored as 1.
	 */
	public void setLoseCount(int n) {
		loseCount = n % 1000000;
		preferences.edit().putInt(KEY_LOSE_COUNT, loseCount).apply();
	}

	public int getClickCount() {
		return clickCount;
	}

	/**
	 * Only a larger count is taken, capped at 1000000.
	 */
	public void setClickCount(int n) {
		if (n > clickCount) {
			clickCount = n > 1000000 ? 1000000 : n;
			preferences.edit().putInt(KEY_CLICK_COUNT, clickCount).apply();
		}
	}
}
