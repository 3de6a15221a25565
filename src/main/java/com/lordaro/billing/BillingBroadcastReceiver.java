/*
 * Calls its listener once for each broadcast it receives, whatever the intent carries; which
 * broadcasts arrive depends on how the receiver is registered.
 */
package com.lordaro.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Passes the store's purchases-updated broadcast on to its listener. */
public class BillingBroadcastReceiver extends BroadcastReceiver {

	private final BillingBroadcastListener listener;

	public BillingBroadcastReceiver(BillingBroadcastListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.receivedBroadcast();
	}
}
