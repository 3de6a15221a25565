// Stand-in for the store's in-app billing service: no store is rebuilt here. It answers that
// billing is supported, owns nothing, and gives a buy intent whose flow ends without a purchase.
// Only a test's own call to addOwnedPurchase gives it an owned purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreBillingService extends IInAppBillingService.Stub {

	static final String TAG = "StoreBilling";

	private final Context context;
	private final ArrayList<String> ownedSkus = new ArrayList<>();
	private final ArrayList<String> ownedData = new ArrayList<>();
	private final ArrayList<String> ownedSignatures = new ArrayList<>();

	public StoreBillingService(Context context) {
		this.context = context;
	}

	/** For tests: owns the purchase given by its JSON data and signature. */
	public void addOwnedPurchase(String purchaseData, String signature) throws JSONException {
		ownedSkus.add(new JSONObject(purchaseData).getString("productId"));
		ownedData.add(purchaseData);
		ownedSignatures.add(signature);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		Log.i(TAG, "isBillingSupported " + apiVersion + " " + packageName + " " + type);
		return 0;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Log.i(TAG, "getPurchases " + packageName + ": " + ownedSkus);
		Bundle owned = new Bundle();
		owned.putInt("RESPONSE_CODE", 0);
		owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(ownedSkus));
		owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(ownedData));
		owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(ownedSignatures));
		return owned;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.i(TAG, "getBuyIntent " + packageName + " " + sku);
		Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
				.setPackage("com.android.vending").putExtra("sku", sku);
		Bundle buy = new Bundle();
		buy.putInt("RESPONSE_CODE", 0);
		buy.putParcelable("BUY_INTENT",
				PendingIntent.getActivity(context, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
		return buy;
	}
}
