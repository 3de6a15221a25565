// Stand-in for the Pubnative library's native ad model: what one served ad reads.
package net.pubnative.library.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public class NativeAdModel {

	public String title;
	public String description;
	public String iconUrl;
	public String bannerUrl;
	public String clickUrl;
	public float storeRating;

	public float getStoreRating() {
		return storeRating;
	}

	/** Opens the ad's click URL. */
	public void open(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void confirmImpressionAutomatically(Context context, View view) {
		Log.i("Pubnative", "impression confirmed: " + title);
	}
}
