// Stand-in for the myTarget SDK's image view for cached images.
package ru.pelraro.android.mytarget.core.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class CacheImageView extends ImageView {

	public CacheImageView(Context context) {
		super(context);
	}

	/** Shows the bitmap; an animated one fades in. */
	public void setImageBitmap(Bitmap bitmap, boolean animated) {
		setImageBitmap(bitmap);
		if (animated) {
			setAlpha(0f);
			animate().alpha(1f);
		}
	}
}
