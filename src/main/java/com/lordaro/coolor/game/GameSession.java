/*
 * Runs a session's timing and scoring. reset() prepares the next ColorRound from the saved level,
 * and start() makes it current and zeroes the clock. tick() adds active time, and registerClick()
 * adds points and moves to a fresh round. Progress is active time over the round duration; score
 * and level are saved through ScorePrefs.
 */
package com.lordaro.coolor.game;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.lordaro.coolor.R;

public class GameSession {
	public static String STATE_IDLE = "state_idle";
	public static String STATE_ACTIVE = "state_active";
	public static String STATE_PAUSE = "state_pause";

	private static int POINTS_PER_CLICK = 10;
	private static int CLICKS_PER_LEVEL = 5;
	private static int[] MOTTOS = {
		R.string.motto_cool,
		R.string.motto_great,
		R.string.motto_awesome,
		R.string.motto_good,
		R.string.motto_not_bad,
	};

	public ColorRound currentRound;
	public ColorRound nextRound;
	public int score;
	public ScorePrefs scorePrefs;

	/**
	 * Null until start(), so registerClick(), pause(), resume() and stop() do nothing before the
	 * first start().
	 */
	private String state;
	private long activeMillis; // how many *active* millis since start of this round
	private long lastTickMillis;
	private int level = 0;
	private int clicksInLevel = 0;

	public GameSession(SharedPreferences prefs) {
		scorePrefs = new ScorePrefs(prefs);
	}

	public String getState() {
		return state;
	}

	public String pickMotto(Resources resources) {
		int idx = (int)Math.floor(Math.random() * MOTTOS.length);
		return resources.getString(MOTTOS[idx]);
	}

	/**
	 * Returns how much progress has currently been made, in terms of the
	 * current round duration. A value of 1 or more means the round's time is up.
	 */
	public float getProgress() {
		// Duration is in seconds, hence the 0.001: 24000 active ms in a 48-second round gives 0.5.
		return currentRound == null ? 0 : 0.001f * activeMillis / currentRound.getDuration();
	}

	/** Should be called frequently to keep the units of time flowing in the game. */
	public void tick() {
		// Time counts only while active; otherwise the mark just moves forward, so paused time is
		// never added.
		if (STATE_ACTIVE.equals(state)) {
			activeMillis += System.currentTimeMillis() - lastTickMillis;
			lastTickMillis = System.currentTimeMillis();
		} else {
			lastTickMillis = System.currentTimeMillis();
		}
	}

	public void reset() {
		level = scorePrefs.getLevel();
		clicksInLevel = 0;
		// The score starts with every earlier level credited: level 3 gives 3 * 5 * 10 = 150.
		score = level * CLICKS_PER_LEVEL * POINTS_PER_CLICK;
		currentRound = null;
		nextRound = new ColorRound(level);
	}

	public void restart() {
		reset();
	}

	public void start() {
		state = STATE_ACTIVE;
		level = scorePrefs.getLevel();
		clicksInLevel = 0;
		score = level * CLICKS_PER_LEVEL * POINTS_PER_CLICK;
		currentRound = nextRound;
		if (clicksInLevel + 1 < CLICKS_PER_LEVEL) {
			nextRound = new ColorRound(level);
		} else {
			nextRound = new ColorRound(level + 1);
		}
		lastTickMillis = System.currentTimeMillis();
		activeMillis = 0;
	}

	public void registerClick() {
		if (STATE_ACTIVE.equals(state)) {
			score += POINTS_PER_CLICK;
			scorePrefs.setScore(score);
			currentRound = nextRound;
			clicksInLevel++;
			// Every fifth click raises the level. The round just made current was built before the
			// increment, so the new level first shows in the round after it.
			if (clicksInLevel == CLICKS_PER_LEVEL) {
				level++;
				clicksInLevel = 0;
			}
			scorePrefs.setLevel(level);
			nextRound = new ColorRound(level);
			lastTickMillis = System.currentTimeMillis();
			activeMillis = 0;
		}
	}

	/**
	 * Only an active session goes idle; a paused one stays paused.
	 */
	public void stop() {
		if (STATE_ACTIVE.equals(state)){
			state = STATE_IDLE;
		}
	}

	public void pause() {
		if (STATE_ACTIVE.equals(state)) state = STATE_PAUSE;
	}

	public void resume() {
		if (STATE_PAUSE.equals(state)) state = STATE_ACTIVE;
	}
}
