// Stand-in for Google Play services' connection failure listener.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface r {
	void onConnectionFailed(ConnectionResult result);
}
