// Stand-in for the myTarget SDK's image model: its URL, and the bitmap and size once loaded.
package ru.pelraro.android.mytarget.nativeads.models;

import android.graphics.Bitmap;

public class ImageData {

	private final String url;
	private Bitmap bitmap;
	private int width;
	private int height;

	public ImageData(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
