// Small replacement for the myTarget SDK's file caches: one folder in the app's cache dir, one
// file per URL.
package ru.pelraro.android.mytarget.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileCache {

	private final File dir;

	FileCache(Context context, String name) {
		dir = new File(context.getCacheDir(), name);
		dir.mkdirs();
	}

	/** The URL's file, or null when it is not cached. */
	File cached(String url) {
		File file = fileOf(url);
		return file.isFile() ? file : null;
	}

	/** Stores a download under its URL; null when it cannot be written. */
	File store(InputStream in, String url) {
		File file = fileOf(url);
		File part = new File(dir, file.getName() + ".part");
		try (OutputStream out = new FileOutputStream(part)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		} catch (IOException e) {
			part.delete();
			return null;
		}
		return part.renameTo(file) ? file : null;
	}

	private File fileOf(String url) {
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}
}
