// Small replacement for the myTarget SDK's image file cache.
package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

public class ImageDiskCache {

	private final FileCache files;

	private ImageDiskCache(Context context) {
		files = new FileCache(context, "mytarget_images");
	}

	public static ImageDiskCache open(Context context) {
		return new ImageDiskCache(context);
	}

	/** The cached bitmap of the URL, or null. */
	public Bitmap getBitmap(String url) {
		File file = files.cached(url);
		return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** Stores a downloaded image and gives its file. */
	public File save(InputStream in, String url) {
		return files.store(in, url);
	}
}
