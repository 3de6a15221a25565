/*
 * Signals that a batch of image loads has finished, passing no results.
 */
package ru.pelraro.android.mytarget.core.net;

public interface BatchCompleteListener
{
	void onComplete();
}
