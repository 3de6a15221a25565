/*
 * Checks which achievements a finished level queues, and how SoundManager plays music and effects.
 * playLevel stores a starting level, starts the game without ads, plays six rounds and returns the
 * activity's outbox, so the tests can read its pending flags. Those flags depend on the level
 * reached and on whether every round was hit.
 */
package com.lordaro.coolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.lordaro.coolor.game.AchievementOutbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AchievementRulesTest {

	/** Starts a game at the stored level and plays one level's six rounds, hitting or not. */
	private static AchievementOutbox playLevel(int level, boolean hitEveryRound) {
		// commit writes the level synchronously, so it is stored before the activity reads it.
		Screens.prefs().edit().putInt("user_level_1", level).commit();
		MainActivity activity = Screens.start(false).get();
		activity.onUiWantGame();
		for (int round = 1; round <= 6; round++) {
			// Round 1 is left unmatched unless hitEveryRound is set, so a false run misses exactly
			// one round.
			if (hitEveryRound || round > 1) Screens.tapUntilMatch(activity);
			activity.onUiWantNextRound();
		}
		// Six rounds complete one level. Starting from level, the current round ends up at level +
		// 1.
		assertEquals(level + 1, Screens.session(activity).currentRound.getLevel());
		assertTrue(Screens.played(activity, R.raw.level));
		return ReflectionHelpers.getField(activity, "outbox");
	}

	@Test
	public void firstLevelUnlocksOneAndLevelTenUnlocksTwo() {
		// Starting from 0 the player reaches level 1, which unlocks achievement 1. Starting from 9
		// the player reaches 10, which unlocks 2 but not 5.
		AchievementOutbox fromZero = playLevel(0, false);
		assertTrue(fromZero.pendingAchievement1);
		assertFalse(fromZero.pendingAchievement2);

		AchievementOutbox toTen = playLevel(9, false);
		assertFalse(toTen.pendingAchievement1);
		assertTrue(toTen.pendingAchievement2);
		assertFalse(toTen.pendingAchievement5);
	}

	@Test
	public void levelThirtyUnlocksFiveInsteadOfTwo() {
		// Reaching 30 sets 5 and not 2, even though 30 is past 10.
		AchievementOutbox outbox = playLevel(29, false);
		assertTrue(outbox.pendingAchievement5);
		assertFalse(outbox.pendingAchievement2);
	}

	@Test
	public void aHitInEveryRoundOfALevelFromFifteenUnlocksFour() {
		// Both conditions are needed: a start of at least 15 and a hit in all six rounds. Starting
		// at 15 with one miss, or at 14 with every hit, unlocks nothing.
		assertTrue(playLevel(15, true).pendingAchievement4);
		assertFalse(playLevel(15, false).pendingAchievement4);
		assertFalse(playLevel(14, true).pendingAchievement4);
	}

	@Test
	public void musicLoopsQuietlyAndEffectsPlayByName() {
		Device.playMedia();
		SoundManager sounds = new SoundManager(RuntimeEnvironment.getApplication());
		sounds.playMusic();
		android.media.MediaPlayer music = ReflectionHelpers.getField(sounds, "music");
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		// The music loops at volume 0.1 on the left channel.
		assertEquals(0.1f, shadowOf(music).getLeftVolume(), 0f);

		SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
		// An unknown name plays nothing. Afterwards the lose sound has exactly one playback and
		// none of the other effects has played.
		sounds.playEffect("no_such_sound");
		sounds.playEffect(SoundManager.loseSound);
		assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.lose).size());
		for (int effect : new int[] {R.raw.level, R.raw.menuclose, R.raw.menuopen, R.raw.slide}) {
			assertFalse(shadowOf(pool).wasResourcePlayed(effect));
		}
	}
}
