// Stand-in for the myTarget SDK's tracking: each event is logged, not sent.
package ru.pelraro.android.mytarget.core.async;

import android.content.Context;
import android.util.Log;

public class Tracking {

	public static void track(String section, String event, Context context) {
		Log.i("myTargetTracking", event + " " + section);
	}
}
