package com.lordaro.billing;

/** Told when the store reports that the user's purchases have changed. */
public interface BillingBroadcastListener {
	void receivedBroadcast();
}
