/*
 * Checks the no-ads purchase flow against StoreBillingService and Appodeal. With the store
 * installed, the no-ads button shows on the welcome and pause screens and a banner is shown.
 * Tapping the button shows the spinner and starts request 10001, and a cancelled result toasts an
 * error, hides the spinner and keeps the button. A PURCHASES_UPDATED broadcast then causes a
 * second getPurchases query. If the billing service cannot be bound, setup toasts a problem, the
 * button stays hidden and Appodeal logs nothing.
 */
package com.lordaro.coolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordaro.coolor.ui.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoAdsTest {

	/**
	 * True only for VISIBLE, so both INVISIBLE and GONE count as hidden.
	 */
	private static boolean noAdsShown(View screen) {
		return screen.findViewById(R.id.buttonNoADs).getVisibility() == View.VISIBLE;
	}

	@Test
	public void noAdsPurchaseEndsUnpaidAndUpdatedPurchasesAreQueriedAgain() throws InterruptedException {
		MainActivity activity = Screens.start(true).get();
		GameView screen = Screens.screen(activity);
		// The button need not be visible as soon as start returns, so the test waits for it before
		// checking the pause screen.
		Device.idleUntil(() -> noAdsShown(screen.getWelcomeView()));
		assertTrue(noAdsShown(screen.getPauseView()));
		// Appodeal.show logs this only when the banner bit is in the ad types, and nothing owns a
		// purchase yet.
		assertTrue(Screens.logs("Appodeal").contains("banner shown"));

		screen.getWelcomeView().findViewById(R.id.buttonNoADs).performClick();
		assertTrue(Screens.waiting(screen));
		// 10001 is the request code under which the activity launched the buy PendingIntent that
		// getBuyIntent returned.
		assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// A cancelled result with null data ends the purchase flow without buying.
		shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
		assertFalse(Screens.waiting(screen));
		assertTrue(noAdsShown(screen.getWelcomeView()));

		activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		// StoreBillingService logs getPurchases on every query, so one entry comes from setup and
		// the second must come from the broadcast.
		Device.idleUntil(() -> Screens.logs("StoreBilling").stream().filter(log -> log.startsWith("getPurchases")).count() == 2);
	}

	@Test
	public void failedSetupShowsItsToastAndLeavesAdsAsTheyWere() {
		// With the billing action unbindable and no store installed, setup fails.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Device.STORE_BILLING_BIND.getAction());
		MainActivity unbound = Screens.start(false).get();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Problem setting up in-app billing"));
		assertFalse(noAdsShown(Screens.screen(unbound).getWelcomeView()));
		assertTrue(Screens.logs("Appodeal").isEmpty());
	}
}
