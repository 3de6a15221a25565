package com.lordaro.billing;

/** Told once BillingHelper.startSetup has finished, successfully or not. */
public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
