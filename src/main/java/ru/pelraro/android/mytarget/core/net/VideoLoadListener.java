package ru.pelraro.android.mytarget.core.net;

/**
 * Receives the local path of a loaded video; an empty path or null means no video.
 */
public interface VideoLoadListener
{
	void onVideoLoaded(String path);
}
