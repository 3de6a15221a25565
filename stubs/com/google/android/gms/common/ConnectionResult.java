// Stand-in for Google Play services' ConnectionResult: no services are rebuilt here.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/** A failed connection: its error code and, when it has one, the screen that resolves it. */
public class ConnectionResult {

	private final int errorCode;
	private final Intent resolution;

	public ConnectionResult(int errorCode, Intent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	/** Starts the resolution for the given request code. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (resolution == null) throw new IntentSender.SendIntentException("no resolution");
		activity.startActivityForResult(resolution, requestCode);
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + errorCode + ", resolution=" + resolution + "}";
	}
}
