package com.lordaro.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase, read from the store's JSON purchase data. */
public class BillingPurchase {

	private final String sku;
	private final int purchaseState;

	BillingPurchase(String purchaseData) throws JSONException {
		JSONObject json = new JSONObject(purchaseData);
		sku = json.getString("productId");
		purchaseState = json.optInt("purchaseState", 0);
	}

	public String getSku() {
		return sku;
	}

	/** 0 is purchased, 1 cancelled, 2 refunded. */
	public int getPurchaseState() {
		return purchaseState;
	}
}
