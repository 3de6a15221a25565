// Stand-in for the Google Play services API client: the account here is always available, so a
// connect always succeeds; nothing is sent anywhere.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class n {

	static final String TAG = "PlayServices";

	private final q callbacks;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean connected;

	n(q callbacks, List<String> parts) {
		this.callbacks = callbacks;
		Log.i(TAG, "client for " + parts);
	}

	/** Connects, and reports onConnected on the main looper. */
	public void e() {
		Log.i(TAG, "connect");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				connected = true;
				if (callbacks != null) callbacks.onConnected(null);
			}
		});
	}

	/** Disconnects. */
	public void g() {
		Log.i(TAG, "disconnect");
		connected = false;
	}

	/** Is connected. */
	public boolean i() {
		return connected;
	}
}
