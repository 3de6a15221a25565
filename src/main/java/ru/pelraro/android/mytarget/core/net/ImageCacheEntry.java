package ru.pelraro.android.mytarget.core.net;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

/**
 * One pending ImageCache load: the image, its loader and the view it goes to.
 */
final class ImageCacheEntry
{
	final ImageData data;
	final ImageBatchLoader loader;
	final WeakReference<ImageView> view;

	ImageCacheEntry(ImageData data, ImageBatchLoader loader, WeakReference<ImageView> view)
	{
		this.data = data;
		this.loader = loader;
		this.view = view;
	}
}
