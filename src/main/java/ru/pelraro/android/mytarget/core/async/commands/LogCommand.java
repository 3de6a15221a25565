/*
 * Sends one POST of the given body to the given URL with an auth header and 10-second timeouts.
 * The result type is Void, so the listener only learns that the attempt finished. Failures are
 * logged and not retried.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Tracer;

public final class LogCommand extends BaseAsyncCommand<Void> {
	
	private String url;
	private String authKey;
	private String body;

	public LogCommand(String url, String authKey, String body, Context context) {
		super(context);
		
		this.url = url;
		this.authKey = authKey;
		this.body = body;
	}

	@Override
	protected final void execute() {
		Tracer.d("send log");
		
		HttpURLConnection connector = null;
		try 
		{
			connector = (HttpURLConnection) (new URL(url).openConnection());
			connector.setRequestMethod("POST");
			connector.setDoOutput(true);
			connector.setConnectTimeout(10000);
			connector.setReadTimeout(10000);
			connector.setRequestProperty("X-Sentry-Auth", authKey);
			connector.setRequestProperty("connection", "close");

			connector.connect();

			OutputStream outStream = connector.getOutputStream();

			// The writer uses the platform's default charset to encode the body.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outStream));			
			writer.write(body);
			writer.flush();
			writer.close();		
			outStream.close();

			// Opening the input stream makes the connection read the response, which completes the
			// exchange; the response body is discarded.
			connector.getInputStream().close();				
			connector.disconnect();
		}
		catch (Throwable th) 
		{
			// Only the throwable's string form is logged, and the base class still notifies the
			// listener afterwards.
			Tracer.d(th.toString());
			if(connector != null)
			{
				connector.disconnect();
			}
		}
	}

}
