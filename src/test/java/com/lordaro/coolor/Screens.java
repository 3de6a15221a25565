package com.lordaro.coolor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordaro.coolor.game.GameSession;
import com.lordaro.coolor.ui.GameView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Drives MainActivity the way a player does: starts it, slides its screens, taps the circlet. */
public final class Screens {

	private Screens() {
	}

	/** Starts MainActivity on a device with its media and, when given, the store. */
	static ActivityController<MainActivity> start(boolean withStore) {
		Device.playMedia();
		if (withStore) Device.installStore(RuntimeEnvironment.getApplication());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(Duration.ofMillis(100));
		return controller;
	}

	static GameView screen(MainActivity activity) {
		return (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static GameSession session(MainActivity activity) {
		return ReflectionHelpers.getField(activity, "gameState");
	}

	static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** A quick swipe across the top screen, to the right for a positive dx, then the page settles. */
	static void swipe(MainActivity activity, int dx) {
		GameView view = screen(activity);
		float x = view.getWidth() / 2f;
		long down = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int step = 1; step <= 4; step++) {
			view.onTouchEvent(MotionEvent.obtain(down, down + 5 * step, MotionEvent.ACTION_MOVE, x + dx * step / 4f, 10, 0));
		}
		view.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x + dx, 10, 0));
		idle(Duration.ofSeconds(2));
		drawFrame(activity);
	}

	/** Draws the screen once, as the display does after every change. */
	static void drawFrame(MainActivity activity) {
		GameView view = screen(activity);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Taps the circlet until the dial matches it. */
	static void tapUntilMatch(MainActivity activity) {
		GameSession session = session(activity);
		do {
			screen(activity).getGameView().findViewById(R.id.viewCirclet).performClick();
		} while (!session.currentRound.isMatch());
	}

	/** Whether the sound effect of the raw resource has played. */
	static boolean played(MainActivity activity, int rawId) {
		Object sounds = ReflectionHelpers.getField(activity, "soundManager");
		return shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "soundPool")).wasResourcePlayed(rawId);
	}

	static MediaPlayer music(MainActivity activity) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "soundManager"), "music");
	}

	/** Whether the waiting spinner, GameView's top child, shows. */
	static boolean waiting(GameView screen) {
		return screen.getChildAt(screen.getChildCount() - 1).getVisibility() == View.VISIBLE;
	}

	/** The messages logged under the tag, in order. */
	public static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0);
	}
}
