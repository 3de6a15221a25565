package ru.pelraro.android.mytarget.core.async.commands;

/**
 * A command that runs on a background queue and hands its result to its listener on the main
 * thread.
 */
public interface AsyncCommand<T> extends Runnable {

	String a();

	void setListener(AsyncCommandListener<T> listener);

	/** Adds the command to the main queue. */
	void enqueue();

	/** Adds the command to the secondary queue. */
	void enqueueSecondary();
}
