package com.lordaro.billing;

/** Told once a purchase flow has ended; the purchase is null unless the result is a success. */
public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
}
