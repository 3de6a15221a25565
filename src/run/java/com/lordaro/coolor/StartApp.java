package com.lordaro.coolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lordaro.coolor.ui.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on Robolectric, its host here: launches StartActivity as the launcher would,
 * lets the splash run out, follows the started intent to MainActivity and prints what the screen
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Device.playMedia();
		Device.installStore(app);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(StartActivity.class, launch).setup();
		System.out.println("Splash shown; waiting for MainActivity");

		Intent[] next = new Intent[1];
		Device.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		// The store's inventory answers from another thread; once it has, the no-ads button shows.
		GameView screen = (GameView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		Device.idleUntil(() -> screen.getWelcomeView().findViewById(R.id.buttonNoADs).getVisibility() == View.VISIBLE);

		System.out.println("MainActivity shows:");
		for (String text : Device.visibleTexts(main.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
