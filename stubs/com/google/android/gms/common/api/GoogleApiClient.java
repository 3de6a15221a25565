// Stand-in for the Google Play services API client: the account here is always available, so a
// connect always succeeds; nothing is sent anywhere.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	static final String TAG = "PlayServices";

	private final ConnectionCallbacks callbacks;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean connected;

	GoogleApiClient(ConnectionCallbacks callbacks, List<String> parts) {
		this.callbacks = callbacks;
		Log.i(TAG, "client for " + parts);
	}

	/** Connects, and reports onConnected on the main looper. */
	public void connect() {
		Log.i(TAG, "connect");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				connected = true;
				if (callbacks != null) callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		Log.i(TAG, "disconnect");
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Connection callbacks. */
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	/** Connection failure listener. */
	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	/** The client's builder. */
	public static class Builder {

		private ConnectionCallbacks callbacks;
		private final List<String> parts = new ArrayList<>();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		/** Connects always succeed here, so the failure listener is never called. */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener failureListener) {
			return this;
		}

		public Builder addApi(Api api) {
			parts.add(api.name);
			return this;
		}

		public Builder addScope(Scope scope) {
			parts.add(scope.uri);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, parts);
		}
	}
}
