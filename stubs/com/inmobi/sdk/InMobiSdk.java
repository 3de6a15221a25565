// Stand-in for the InMobi SDK's entry point: no ad network is rebuilt here.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

public class InMobiSdk {

	public static void init(Context context, String accountId) {
		Log.i("InMobi", "init " + accountId);
	}
}
