package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.utils.VideoDiskCache;

/**
 * Resolves a video URL to the absolute path of a cached file. The result stays null when that fails.
 */
public final class VideoCommand extends BaseAsyncCommand<String> {

	private String url;

	public VideoCommand(String videoUrl, Context context) {
		super(context);		
		this.url = videoUrl;		
	}

	@Override
	protected final void execute() {
		// check cached video file
		VideoDiskCache videoCache = VideoDiskCache.open(context);
		if(videoCache != null) {
			// On a cache hit, the stored path becomes the result and no request is made.
			result = videoCache.getPath(url);
		}			
		if(result == null) {
			// need to load and save to cache
			HttpURLConnection connector = null;
			try 
			{
				// media request
				Tracer.d("send video request: " + url);
				connector = (HttpURLConnection)(new URL(url).openConnection());					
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
						File videoFile = videoCache.save(videoInputStream, url);
						if(videoFile != null) {
							result = videoFile.getAbsolutePath();							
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
