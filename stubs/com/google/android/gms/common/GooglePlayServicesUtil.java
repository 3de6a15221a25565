// Stand-in for Google Play services' GooglePlayServicesUtil: no services are rebuilt here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {

	/** The services stand-in is always there. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return 0;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return getErrorDialog(errorCode, activity, requestCode, null);
	}

	/** No dialog (null) for code 0, which is no error; a plain message dialog for any other code. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
			DialogInterface.OnCancelListener cancelListener) {
		if (errorCode == 0) return null;
		return new AlertDialog.Builder(activity)
			.setMessage("Google Play services error " + errorCode)
			.setOnCancelListener(cancelListener)
			.create();
	}
}
