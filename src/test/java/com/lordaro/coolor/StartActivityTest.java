/*
 * Checks that StartActivity does not open MainActivity at once, but does so after at least two
 * seconds of real time. It also checks that calling App.startSplash again with the splash opens
 * MainActivity immediately.
 */
package com.lordaro.coolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void splashOpensMainActivityAfterItsDelayThenAtOnce() throws InterruptedException {
		App app = (App) RuntimeEnvironment.getApplication();
		// The wall clock is used, so the two-second check counts real elapsed time, not looper
		// time.
		long started = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertNull(shadowOf(app).getNextStartedActivity());

		// A one-element array lets the lambda keep the intent it found.
		Intent[] next = new Intent[1];
		Device.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertTrue(System.currentTimeMillis() - started >= 2000);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

		app.startSplash(splash);
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
