/*
 * Shared singleton that loads one image into an ImageView. loadImage runs a one-image
 * ImageBatchLoader. Its callback copies the bitmap onto the entry's data and sets it on the view
 * if the view still exists. Each entry stays in pending until its callback removes it.
 */
package ru.pelraro.android.mytarget.core.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.ui.views.CacheImageView;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class ImageCache
{
	List<ImageCacheEntry> pending = new ArrayList<ImageCacheEntry>();
	private static ImageCache instance;

	private ImageCache() { }

	public static synchronized ImageCache getInstance()
	{
		if(instance == null)
		{
			instance = new ImageCache();
		}
		return instance;
	}

	public final void loadImage(final ImageData data, final ImageView view)
	{
		ImageBatchLoader imageBatchLoader = new ImageBatchLoader();
		// Held weakly so a pending load does not keep a discarded view alive; the callback skips a
		// view that has been collected.
		final WeakReference<ImageView> reference = new WeakReference<ImageView>(view);
		
		final ImageCacheEntry entry = new ImageCacheEntry(data, imageBatchLoader, reference);
		imageBatchLoader.setCallback(new BatchCompleteListener()
		{
			@Override
			public final void onComplete()
			{
				ImageView view = reference.get();
				Bitmap bitmap = data.getBitmap();
				entry.data.setBitmap(bitmap);
				if (view instanceof CacheImageView)
				{
					((CacheImageView)view).setImageBitmap(bitmap, true);
				}
				else if (view != null)
				{
					view.setImageBitmap(bitmap);
				}
				pending.remove(entry);
			}
		});
		pending.add(entry);
		// Without a live view there is no Context to load with, so no load starts.
		if (reference.get() != null)
		{
			Context context = reference.get().getContext();
			List<ImageData> images = new ArrayList<ImageData>(); 
			images.add(data);
			imageBatchLoader.load(images, context);
		}
	}
}
