package com.lordaro.billing;

import java.util.HashMap;
import java.util.Map;

/** The purchases the user owns, by sku. */
public class BillingInventory {

	private final Map<String, BillingPurchase> purchases = new HashMap<String, BillingPurchase>();

	void addPurchase(BillingPurchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	/** The owned purchase of the sku, or null. */
	public BillingPurchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
