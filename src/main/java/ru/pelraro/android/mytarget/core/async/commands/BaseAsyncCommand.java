/*
 * Runs a command on one of two static single-thread executors shared by every command. Commands on
 * the same queue therefore run one at a time in the order they were queued. run calls execute and
 * then posts the result to the listener through a handler on the main looper. The listener is held
 * weakly, and setListener and the posted callback both lock on the command. That lets a listener
 * be replaced, cleared or collected between posting and delivery without a stale call.
 */
package ru.pelraro.android.mytarget.core.async.commands;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.android.mytarget.Tracer;

/**
 * Base command. execute() does the work on a background executor, and then the result goes to the
 * listener on the main thread.
 */
abstract class BaseAsyncCommand<T> implements AsyncCommand<T> {
	
	private static ExecutorService mainQueue = Executors.newSingleThreadExecutor();
    private static ExecutorService secondaryQueue = Executors.newSingleThreadExecutor();
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	protected Context context;
	protected String c_3;	
	protected T result;
	WeakReference<AsyncCommandListener<T>> listenerRef;

	public BaseAsyncCommand(Context context) {
		// Keeps the application context rather than the caller's, so a queued command does not
		// hold on to an activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public String a() {
		return c_3;
	}

	@Override
	public final synchronized void setListener(AsyncCommandListener<T> listener) {
		// Passing null clears any earlier listener.
		listenerRef = null;
		if(listener != null) {
			listenerRef = new WeakReference<AsyncCommandListener<T>>(listener);	
		}
	}

	@Override
	public final void enqueue() {
		Tracer.d("add command to main queue");
		mainQueue.execute(this);
	}

    @Override
    public void enqueueSecondary() {
        Tracer.d("add command to secondary queue");
        secondaryQueue.execute(this);
    }

	protected abstract void execute();

	@Override
	public final void run() {

		execute();

		synchronized(this) {
			if(listenerRef != null && listenerRef.get() != null) {

                // deliver the result to the listener on the main thread
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The listener is checked again here because it may have been cleared or
                        // collected after the post was made.
                        synchronized(BaseAsyncCommand.this) {
                            if(listenerRef != null) {
                                AsyncCommandListener<T> listener = listenerRef.get();
                                if (listener != null) {
                                    listener.onCommandComplete(BaseAsyncCommand.this, result);
                                }
                            }
                        }
                    }
                });
			}
		}
	}
}
