package com.lordaro.coolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StoreBillingService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part of a run on Robolectric, which the app does not do itself: the media that
 * MediaPlayer plays, the store's billing service that bindService reaches, and waiting for work
 * that other threads hand to the main looper.
 */
public final class Device {

	public static final Intent STORE_BILLING_BIND =
			new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

	private Device() {
	}

	/** Makes the app's media playable: ten minutes long, ready at once. */
	public static void playMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
	}

	/** Installs the store's billing service stand-in, which bindService then reaches. */
	public static StoreBillingService installStore(Application app) {
		StoreBillingService store = new StoreBillingService(app);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(STORE_BILLING_BIND,
				new ComponentName("com.android.vending", StoreBillingService.class.getName()), store);
		return store;
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.nanoTime() + 10_000_000_000L;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts of the text views that are shown, in drawing order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		if (!view.isShown()) return texts;
		if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
		}
		return texts;
	}
}
