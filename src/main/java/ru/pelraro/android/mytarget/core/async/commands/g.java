package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Tracer;

/**
 * Resolves a video URL to the absolute path of a cached file. b_3 stays null when that fails.
 */
public final class g extends a<String> {

	private String d;

	public g(String videoUrl, Context context) {
		super(context);		
		this.d = videoUrl;		
	}

	@Override
	protected final void d() {
		// check cached video file
		ru.pelraro.android.mytarget.core.utils.e videoCache = ru.pelraro.android.mytarget.core.utils.e.a(a_3);
		if(videoCache != null) {
			// On a cache hit, the stored path becomes the result and no request is made.
			b_3 = videoCache.a(d);
		}			
		if(b_3 == null) {
			// need to load and save to cache
			HttpURLConnection connector = null;
			try 
			{
				// media request
				Tracer.d("send video request: " + d);
				connector = (HttpURLConnection)(new URL(d).openConnection());					
				connector.setReadTimeout(20000); // milliseconds
				connector.setConnectTimeout(20000); // milliseconds
				connector.setInstanceFollowRedirects(true);
				connector.setRequestProperty("connection", "close");

				connector.connect();

				if (connector.getResponseCode() == HttpURLConnection.HTTP_OK) 
				{
					InputStream videoInputStream = connector.getInputStream();
					// Without a cache, the response is not read and the result stays null.
					if(videoCache != null) {
						File videoFile = videoCache.a(videoInputStream, d);
						if(videoFile != null) {
							b_3 = videoFile.getAbsolutePath();							
						}
					}
				}
				connector.disconnect();
			}
			catch(Throwable th) 
			{
				// Failures are only logged. The listener still receives a null path.
				Tracer.d("Error: " + th.getMessage());
				if(connector != null)
				{
					connector.disconnect();
				}
			}
		}
	}
}
