// Stand-in for the ad SDK's skippable video callbacks.
package com.appodeal.ads;

public interface SkippableVideoCallbacks {
	void onSkippableVideoLoaded();
	void onSkippableVideoFailedToLoad();
	void onSkippableVideoShown();
	void onSkippableVideoFinished();
	void onSkippableVideoClosed();
}
