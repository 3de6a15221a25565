/*
 * Loads a list of images concurrently and fires one callback when all have finished. load maps
 * each new ImageCommand to its image and enqueues every command. commandListener removes each
 * finished command from the map and runs the callback once the map is empty. Calling load again
 * first detaches the previous batch's commands.
 */
package ru.pelraro.android.mytarget.core.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.android.mytarget.core.async.commands.AsyncCommand;
import ru.pelraro.android.mytarget.core.async.commands.AsyncCommandListener;
import ru.pelraro.android.mytarget.core.async.commands.ImageCommand;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class ImageBatchLoader
{
	/**
	 * Commands still in flight; a result counts only if its command is still a key here.
	 */
	HashMap<AsyncCommand<ImageData>, ImageData> pendingCommands = new HashMap<AsyncCommand<ImageData>, ImageData>();
	ArrayList<ImageData> readyImages;
	BatchCompleteListener callback;
	
	private AsyncCommandListener<ImageData> commandListener = new AsyncCommandListener<ImageData>()
	{
		@Override
		public final void onCommandComplete(AsyncCommand<?> command, Object result)
		{
			ImageData image = (ImageData)result;
			@SuppressWarnings("unchecked")
			AsyncCommand<ImageData> asyncCommand = (AsyncCommand<ImageData>)command;
			asyncCommand.setListener(null);
			// A command from an earlier batch is no longer a key, so its result is dropped.
			if (pendingCommands.containsKey(asyncCommand))
			{
				pendingCommands.remove(asyncCommand);
				// A null result is not stored but still counts as finished, so the batch can still
				// complete.
				if (image != null)
				{
					readyImages.add(image);
				}
				if (pendingCommands.size() == 0)
				{
					if (callback != null)
					{
						callback.onComplete();
					}
				}
			}
		}
	};

	public final void load (List<ImageData> imagesToLoad, Context context)
	{
		for (AsyncCommand<ImageData> key : pendingCommands.keySet())
		{
			key.setListener(null);
		}
		
		pendingCommands.clear();
		readyImages = new ArrayList<ImageData>();
		
		for (ImageData image : imagesToLoad)
		{
			// Skips null or empty URLs; equality is ImageData.equals. The first copy of an image
			// gets a command, a second is put into readyImages, and any later copy is then
			// skipped, e.g. [a, a, a] gives one command and readyImages [a].
			if(image.getUrl() != null && !image.getUrl().equals("") && !readyImages.contains(image))
			{
				if(!pendingCommands.containsValue(image))
				{
					AsyncCommand<ImageData> command = new ImageCommand(image, context);
					command.setListener(commandListener);
					pendingCommands.put(command, image);
				}
				else
				{
					readyImages.add(image);
				}
			}
		}
		
		if(pendingCommands.size() > 0)
		{
			for(AsyncCommand<ImageData> command : pendingCommands.keySet())
			{
				command.enqueue();
			}
		}
		else
		{
			// With nothing to load, the callback runs synchronously inside load.
			if(callback != null)
			{
				callback.onComplete();
			}
		}
	}
	
	public final void setCallback(BatchCompleteListener listener)
	{
		callback = listener;
	}
}
