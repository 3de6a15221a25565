/*
 * Setup binds to the store and stores the bound interface in a shared field, which inventory
 * queries and purchase launches read; until it is set, they answer HELPER_NOT_SET_UP, so
 * startSetup has to report success first. Inventory queries page through owned purchases on a
 * worker thread and post the result to the main looper. A purchase spans two calls:
 * launchPurchaseFlow records the request code and listener, and handleActivityResult matches them,
 * clears them and reports. Both paths pass each purchase through verifyPurchase before it becomes
 * a BillingPurchase.
 */
package com.lordaro.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.lordaro.util.DebugLog;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Talks to the store's in-app billing service (API 3): setup binds to it, inventory queries read
 * the owned purchases, and the purchase flow starts the store's buy screen. Only purchases whose
 * signature matches the given public key count.
 */
public class BillingHelper {

	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The negative codes are set only by this class's own failure paths below.
	 */
	static final int HELPER_REMOTE_EXCEPTION = -1001;
	static final int HELPER_BAD_RESPONSE = -1002;
	static final int HELPER_VERIFICATION_FAILED = -1003;
	static final int HELPER_SEND_INTENT_FAILED = -1004;
	static final int HELPER_USER_CANCELLED = -1005;
	static final int HELPER_NOT_SET_UP = -1008;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context context;
	private final String publicKey;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLogging = true;
	/**
	 * Set when the connection comes up and cleared when it drops; each entry point checks it for
	 * null before making a remote call.
	 */
	private IInAppBillingService service;
	/**
	 * These two fields hold the single pending purchase flow; a second launch before its result
	 * overwrites them.
	 */
	private int purchaseRequestCode;
	private PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String publicKey) {
		// Keeping the application context stops the helper from holding on to the caller's
		// activity, and it is also the context that binds the service.
		this.context = context.getApplicationContext();
		this.publicKey = publicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	private void log(String message) {
		if (debugLogging) DebugLog.log(this, message);
	}

	/** Binds to the store's billing service and checks that it supports in-app items. */
	public void startSetup(final SetupFinishedListener listener) {
		// On disconnect only the field is cleared; the setup listener is not told again.
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				// The service has to be assigned before checkBillingSupported runs, because that
				// method reads the field.
				listener.onSetupFinished(checkBillingSupported());
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		// setPackage limits the bind to the store's own package.
		Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
				.setPackage("com.android.vending");
		// A false return means nothing could be bound, so the listener is told at once; on success
		// the answer comes later through onServiceConnected.
		if (!context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)) {
			listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	private BillingResult checkBillingSupported() {
		if (service == null) {
			return new BillingResult(RESULT_BILLING_UNAVAILABLE, "No billing service answered.");
		}
		try {
			// A nonzero store code passes through unchanged, so an unsupported response of 3
			// becomes a BillingResult with response 3.
			int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
			if (response != RESULT_OK) {
				return new BillingResult(response, "In-app billing is not supported.");
			}
			return new BillingResult(RESULT_OK, "Setup successful.");
		} catch (RemoteException e) {
			return new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception during setup.");
		}
	}

	/** Reads the owned purchases on a background thread and answers on the main thread. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// getPurchases is a blocking remote call, so it runs on its own thread; only the finished
		// result goes to the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BillingInventory inventory = new BillingInventory();
				final BillingResult result = queryPurchases(inventory);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}).start();
	}

	private BillingResult queryPurchases(BillingInventory inventory) {
		if (service == null) return new BillingResult(HELPER_NOT_SET_UP, "Billing is not set up.");
		// A null token asks for the first page.
		String continuationToken = null;
		try {
			// Each page may return a continuation token. For example, a first page that returns a
			// token followed by a page that returns none makes the loop run twice, and both pages'
			// purchases land in the inventory.
			do {
				Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(),
						ITEM_TYPE_INAPP, continuationToken);
				int response = owned.getInt("RESPONSE_CODE");
				// Purchases added from earlier pages stay in the inventory, so the listener can
				// receive a partly filled inventory alongside a failure result.
				if (response != RESULT_OK) return new BillingResult(response, "Error refreshing inventory.");
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The data and signature lists are paired by index.
				for (int i = 0; i < data.size(); i++) {
					// A purchase that fails verification is only logged and left out; the query
					// still ends with RESULT_OK.
					if (verifyPurchase(data.get(i), signatures.get(i))) {
						// A JSONException from the BillingPurchase constructor abandons the whole
						// query with HELPER_BAD_RESPONSE. The inventory is keyed by sku, so a
						// repeated sku replaces the earlier purchase.
						inventory.addPurchase(new BillingPurchase(data.get(i)));
					} else {
						log("Purchase signature verification failed; purchase left out.");
					}
				}
				continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(continuationToken));
		} catch (RemoteException e) {
			return new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new BillingResult(HELPER_BAD_RESPONSE, "Error parsing purchase data.");
		}
		return new BillingResult(RESULT_OK, "Inventory refresh successful.");
	}

	/** Starts the store's buy screen for the sku; the result comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseFinishedListener listener, String payload) {
		// The listener is called synchronously here, with a null purchase.
		if (service == null) {
			listener.onPurchaseFinished(new BillingResult(HELPER_NOT_SET_UP, "Billing is not set up."), null);
			return;
		}
		try {
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
			int response = buy.getInt("RESPONSE_CODE");
			if (response != RESULT_OK) {
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy " + sku + "."), null);
				return;
			}
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			// The request code and listener are stored before the buy screen starts, so that
			// handleActivityResult can recognise its result.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// Cleared so that a later activity result with this request code is not treated as
			// this flow's result.
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(HELPER_SEND_INTENT_FAILED, "Failed to send the buy intent."), null);
		} catch (RemoteException e) {
			listener.onPurchaseFinished(new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while starting the purchase."), null);
		}
	}

	/**
	 * Reads the purchase out of the buy screen's result. Returns false for results of other
	 * requests, which are left to the caller.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener is cleared before it is called, so each flow is answered at most once.
		if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;

		// Missing data counts as a user cancel, which is 1; a missing RESPONSE_CODE extra defaults
		// to OK.
		int response = data == null ? RESULT_USER_CANCELED : data.getIntExtra("RESPONSE_CODE", RESULT_OK);
		if (resultCode != Activity.RESULT_OK || response != RESULT_OK) {
			// Activity.RESULT_CANCELED always maps to -1005. Otherwise the store's code passes
			// through; for example, RESULT_OK with response 7 reports 7.
			int code = resultCode == Activity.RESULT_CANCELED ? HELPER_USER_CANCELLED : response;
			listener.onPurchaseFinished(new BillingResult(code, "The purchase was not made."), null);
			return true;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		// Verification comes before parsing, so unverified data never becomes a BillingPurchase.
		if (!verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			listener.onPurchaseFinished(new BillingResult(HELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
			return true;
		}
		BillingPurchase purchase;
		try {
			purchase = new BillingPurchase(purchaseData);
		} catch (JSONException e) {
			listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE, "Error parsing purchase data."), null);
			return true;
		}
		listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Purchase successful."), purchase);
		return true;
	}

	/** True only when the data carries a valid SHA1withRSA signature under the public key. */
	private boolean verifyPurchase(String purchaseData, String signature) {
		// Empty input fails without any cryptographic work.
		if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is read as a Base64-encoded X.509 public key and is rebuilt on every call.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The signature is checked against the UTF-8 bytes of the JSON string exactly as
			// received.
			verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}
}
