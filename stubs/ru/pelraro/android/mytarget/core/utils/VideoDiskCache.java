// Small replacement for the myTarget SDK's video file cache.
package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public class VideoDiskCache {

	private final FileCache files;

	private VideoDiskCache(Context context) {
		files = new FileCache(context, "mytarget_videos");
	}

	public static VideoDiskCache open(Context context) {
		return new VideoDiskCache(context);
	}

	/** The cached file's path of the URL, or null. */
	public String getPath(String url) {
		File file = files.cached(url);
		return file == null ? null : file.getAbsolutePath();
	}

	/** Stores a downloaded video and gives its file. */
	public File save(InputStream in, String url) {
		return files.store(in, url);
	}
}
