package ru.pelraro.android.mytarget.core.async.commands;

/**
 * Receives a command's result on the main thread.
 */
public interface AsyncCommandListener<T> {

	void onCommandComplete(AsyncCommand<?> command, Object result);
}
