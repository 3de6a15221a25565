// Stand-in for the ad SDK's non-skippable video callbacks.
package com.appodeal.ads;

public interface NonSkippableVideoCallbacks {
	void onNonSkippableVideoLoaded();
	void onNonSkippableVideoFailedToLoad();
	void onNonSkippableVideoShown();
	void onNonSkippableVideoFinished();
	void onNonSkippableVideoClosed();
}
