/*
 * Downloads one video at a time and reports its local path to a listener. Only the command last
 * started by loadVideo can notify the listener. A newer call detaches the previous command, and
 * any other command that completes is detached and ignored.
 */
package ru.pelraro.android.mytarget.core.net;

import android.content.Context;
import android.os.Build;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommand;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommandListener;
import ru.pelraro.android.mytarget.core.async.commands.VideoCommand;

public final class VideoLoader
{
	AsyncCommand<String> loadCommand;
	VideoLoadListener listener;
	private AsyncCommandListener<String> commandListener = new AsyncCommandListener<String>()
	{
		@Override
		public void onCommandComplete(AsyncCommand<?> command, Object result)
		{
			String path = (String)result;
			// An identity check against the current command filters out results from replaced
			// loads.
			if (command == loadCommand)
			{
				Tracer.d("VIDEO LOADED, path = " + path);
				if (listener != null)
				{
					listener.onVideoLoaded(path);
				}
			}
			else
			{
				command.setListener(null);
			}
		}
	};
	
	public final void loadVideo(String url, Context context)
	{
		// check and remove old command
		if (loadCommand != null)
		{
			loadCommand.setListener(null);
			loadCommand = null;
		}
		// Below API level 14 no command is created, and the listener is called synchronously from
		// inside loadVideo.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// report an empty path instead of loading
			if (listener != null)
			{
				listener.onVideoLoaded("");
			}
			return;
		}
		// run command
		loadCommand = new VideoCommand(url, context);
		loadCommand.setListener(commandListener);
		loadCommand.enqueue();
	}
	
	public final void setListener(VideoLoadListener listener)
	{
		this.listener = listener;
	}
}
