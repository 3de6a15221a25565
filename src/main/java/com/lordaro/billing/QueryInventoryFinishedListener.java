package com.lordaro.billing;

/** Told on the main thread once an inventory query has finished. */
public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
}
