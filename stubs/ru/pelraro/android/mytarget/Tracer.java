// Stand-in for the myTarget SDK's debug tracer: it logs.
package ru.pelraro.android.mytarget;

import android.util.Log;

public class Tracer {

	public static void d(String message) {
		Log.d("myTarget", message);
	}
}
