/*
 * Tests the game model against the private "game" preferences. ScorePrefs keeps the best score,
 * level and click count, wraps the lose count and caps clicks. ColorRound's choice list size and
 * its round duration follow from the level. GameSession counts time and clicks only while active,
 * moves the prepared next round in on each click and stores the score and level as they rise.
 */
package com.lordaro.coolor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	private static SharedPreferences prefs() {
		// Each new ScorePrefs on this file reads what earlier ones wrote.
		return RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);
	}

	@Test
	public void scoresAndLevelNeverGoDownLosesWrapAndTapsAreCapped() {
		ScorePrefs scores = new ScorePrefs(prefs());
		scores.setScore(120);
		scores.setScore(80);
		scores.setLevel(3);
		scores.setLevel(2);
		// Read back as 5, so the lose count wraps past 1000000, while 2000000 clicks are capped at
		// 1000000.
		scores.setLoseCount(1000005);
		scores.setClickCount(500);
		scores.setClickCount(400);

		ScorePrefs stored = new ScorePrefs(prefs());
		assertEquals(120, stored.getScore());
		assertEquals(3, stored.getLevel());
		assertEquals(5, stored.getLoseCount());
		assertEquals(500, stored.getClickCount());
		stored.setClickCount(2000000);
		assertEquals(1000000, stored.getClickCount());
	}

	@Test
	public void roundHasEvenDistinctChoicesTargetInSecondHalfAndWraps() {
		for (int level : new int[] {0, 40}) {
			ColorRound round = new ColorRound(level);
			List<RgbColor> choices = ReflectionHelpers.getField(round, "choices");
			int count = choices.size();
			// Level 0: 525/25 = 21, (24-21)*2 = 6 choices, and (3+36/4)*4 = 48 duration. Level 40:
			// 525/65 = 8, (24-8)*2 = 32 choices, and 36/44 = 0, so 3*4 = 12.
			assertEquals((24 - 525 / (level + 25)) * 2, count);
			assertEquals((3 + 36 / (level + 4)) * 4, round.getDuration());
			boolean targetInSecondHalf = false;
			for (int i = 1; i < count; i++) {
				// Every choice lies more than 0.3 from choice 0 and more than 0.01 from its
				// neighbour.
				assertTrue(RgbColor.distance(choices.get(i), choices.get(0)) > 0.3);
				assertTrue(RgbColor.distance(choices.get(i), choices.get(i - 1)) > 0.01);
				// The target must appear at an index of count/2 or above.
				targetInSecondHalf |= i >= count / 2 && choices.get(i).getPacked() == round.getTargetColor();
			}
			assertTrue(targetInSecondHalf);

			int first = round.getCurrentColor();
			assertFalse(round.isMatch());
			// Stepping count times returns to the first colour, so the choices wrap.
			for (int i = 0; i < count; i++) round.nextChoice();
			assertEquals(first, round.getCurrentColor());
		}
	}

	@Test
	public void sessionCountsOnlyWhileActiveAndLevelsUpEveryFiveRounds() {
		new ScorePrefs(prefs()).setLevel(2);
		GameSession session = new GameSession(prefs());
		session.restart();
		// With the stored level at 2, a click after restart but before start plays nothing: the
		// state and the current round stay null.
		session.registerClick();
		session.pause();
		assertNull(session.getState());
		assertNull(session.currentRound);

		ColorRound first = session.nextRound;
		session.start();
		assertEquals(GameSession.STATE_ACTIVE, session.getState());
		assertSame(first, session.currentRound);
		assertEquals(100, session.score);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		session.tick();
		// After 6 seconds, progress is 6 over the round duration; the 6 seconds spent paused add
		// nothing.
		assertEquals(6f / first.getDuration(), session.getProgress(), 0.01f);
		session.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		session.tick();
		session.resume();
		session.tick();
		assertEquals(6f / first.getDuration(), session.getProgress(), 0.01f);

		// Each click moves the prepared next round into the current one and resets progress to 0.
		// After five clicks the score is 150 and level 3 is stored.
		for (int click = 1; click <= 5; click++) {
			ColorRound next = session.nextRound;
			session.registerClick();
			assertSame(next, session.currentRound);
			assertEquals(0f, session.getProgress(), 0f);
		}
		assertEquals(150, session.score);
		assertEquals(3, session.nextRound.getLevel());
		assertEquals(3, new ScorePrefs(prefs()).getLevel());
		assertEquals(150, new ScorePrefs(prefs()).getScore());

		session.stop();
		assertEquals(GameSession.STATE_IDLE, session.getState());
		// Once stopped, resume and clicks change neither the state nor the score.
		session.resume();
		session.registerClick();
		assertEquals(GameSession.STATE_IDLE, session.getState());
		assertEquals(150, session.score);
	}
}
