/*
 * Fills the bitmap of the given ImageData, which is also the command's result and is changed in
 * place. If it already has a bitmap, nothing happens. Otherwise the disk cache is tried by URL,
 * and on a miss the image is downloaded, saved to the cache and decoded from the saved file. Any
 * failure is only logged, so the listener may get the ImageData with a null bitmap.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.utils.ImageDiskCache;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class ImageCommand extends BaseAsyncCommand<ImageData> {

	public ImageCommand(ImageData imageData, Context context) {
		super(context);
		this.result = imageData;		
	}

	@Override
	protected final void execute() {
		if(result.getBitmap() == null) {
			// check cached file
			ImageDiskCache imageCache = ImageDiskCache.open(context);
			if(imageCache != null) {
				Bitmap bitmap = imageCache.getBitmap(result.getUrl());
				if(bitmap != null) {
					result.setBitmap(bitmap);
				}
			}	
		}
		if(result.getBitmap() == null) {
			HttpURLConnection connector = null;
			try 
			{
				// media request
				Tracer.d("send image request: " + result.getUrl());
				connector = (HttpURLConnection)(new URL(result.getUrl()).openConnection());					
				// Both timeouts are 20 seconds.
				connector.setReadTimeout(20000); // milliseconds
				connector.setConnectTimeout(20000); // milliseconds
				connector.setInstanceFollowRedirects(true);
				connector.setRequestProperty("connection", "close");

				connector.connect();

				// Any status other than 200 leaves the bitmap null without throwing.
				if (connector.getResponseCode() == HttpURLConnection.HTTP_OK) 
				{
					InputStream imageInputStream = connector.getInputStream();
					File imageFile = ImageDiskCache.open(context).save(imageInputStream, result.getUrl());
					if(imageFile != null) {
						Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
						if(bitmap != null) {
							result.setBitmap(bitmap);
							// Only zero dimensions are filled in, so a preset size is kept: with
							// height 0 and a 300x200 bitmap, the height becomes 200 and a preset
							// width stays.
							if(result.getHeight() == 0) {
								result.setHeight(bitmap.getHeight());
							}
							if(result.getWidth() == 0) {
								result.setWidth(bitmap.getWidth());
							}
						}
					}					
				}
				connector.disconnect();
			}
			catch(Throwable th) 
			{
				Tracer.d("Error: " + th.getMessage());
				if(connector != null)
				{
					connector.disconnect();
				}
			}
		}
	}
}
