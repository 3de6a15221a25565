/*
 * Exercises BillingHelper against a billing store installed on the device. A purchase counts only
 * when its signature verifies against the public key the helper was given, and setup fails when
 * the store is absent, reports billing unsupported, or cannot be bound. Results arrive through
 * callbacks that fill one-slot arrays, and setUp and query wait on those slots. Each helper is set
 * up before it is queried or used for a purchase.
 */
package com.lordaro.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StoreBillingService;
import com.lordaro.coolor.Device;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

	/**
	 * The same purchase JSON is stored as owned and also returned by the purchase flow. Its
	 * purchaseState of 0 is read back unchanged.
	 */
	private static final String PURCHASE = "{\"productId\":\"disable_ads\",\"purchaseState\":0}";

	private final Application app = RuntimeEnvironment.getApplication();
	private final BillingResult[] results = new BillingResult[1];
	private final BillingInventory[] inventories = new BillingInventory[1];
	private final BillingPurchase[] purchases = new BillingPurchase[1];

	/**
	 * Signs the exact UTF-8 bytes with SHA1withRSA and Base64-encodes the result without line
	 * breaks, the form the helper receives as a data signature.
	 */
	private static String sign(KeyPair keys, String data) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
	}

	private BillingHelper setUp(String key) throws InterruptedException {
		BillingHelper helper = new BillingHelper(app, key);
		helper.startSetup(result -> results[0] = result);
		// The wait ends as soon as results[0] is non-null, so a result left from an earlier setup
		// satisfies it at once. The second test clears it before each new setup.
		Device.idleUntil(() -> results[0] != null);
		return helper;
	}

	private BillingInventory query(BillingHelper helper) throws InterruptedException {
		// Cleared so that the wait is for this query's inventory.
		inventories[0] = null;
		helper.queryInventoryAsync((result, inventory) -> inventories[0] = inventory);
		Device.idleUntil(() -> inventories[0] != null);
		return inventories[0];
	}

	@Test
	public void onlyPurchasesSignedWithTheKeyCount() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// The helper takes the public key as its X.509 encoding, Base64 without line breaks.
		String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		String signature = sign(keys, PURCHASE);
		Device.installStore(app).addOwnedPurchase(PURCHASE, signature);

		BillingHelper helper = setUp(key);
		assertTrue(results[0].isSuccess());
		BillingPurchase owned = query(helper).getPurchase("disable_ads");
		assertEquals("disable_ads", owned.getSku());
		assertEquals(0, owned.getPurchaseState());
		// A helper built with an empty key leaves the same stored purchase out of its inventory.
		assertNull(query(setUp("")).getPurchase("disable_ads"));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		helper.launchPurchaseFlow(activity, "disable_ads", 10001, (result, purchase) -> purchases[0] = purchase, "");
		// A request code other than the 10001 the flow was launched with is not handled: the call
		// returns false and the listener is not called.
		assertFalse(helper.handleActivityResult(5001, Activity.RESULT_OK, null));
		assertNull(purchases[0]);
		Intent bought = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", signature);
		// With the matching code, RESPONSE_CODE 0 and a validly signed purchase, the purchase
		// reaches the listener.
		assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, bought));
		assertEquals("disable_ads", purchases[0].getSku());

		// The empty-key helper still handles the same data and signature, but it reports the
		// result as a failure.
		BillingHelper appKeyHelper = setUp("");
		appKeyHelper.launchPurchaseFlow(activity, "disable_ads", 10001, (result, purchase) -> results[0] = result, "");
		assertTrue(appKeyHelper.handleActivityResult(10001, Activity.RESULT_OK, bought));
		assertTrue(results[0].isFailure());
	}

	@Test
	public void setupFailsWhenTheStoreIsMissingUnsupportedOrUnbindable() throws Exception {
		// No store is installed at this point, so setup fails.
		setUp("");
		assertTrue(results[0].isFailure());

		// The bound service answers isBillingSupported with 3, and setup reports failure.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Device.STORE_BILLING_BIND,
				new ComponentName("com.android.vending", "Store"), new IInAppBillingService.Stub() {
					@Override
					public int isBillingSupported(int apiVersion, String packageName, String type) {
						return 3;
					}

					@Override
					public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
						return null;
					}

					@Override
					public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
						return null;
					}
				});
		results[0] = null;
		setUp("");
		assertTrue(results[0].isFailure());

		// With the bind action unbindable, the failure is expected as soon as startSetup returns,
		// with no idle wait in between.
		shadowOf(app).declareActionUnbindable(Device.STORE_BILLING_BIND.getAction());
		results[0] = null;
		new BillingHelper(app, "").startSetup(result -> results[0] = result);
		assertTrue(results[0].isFailure());
	}
}
