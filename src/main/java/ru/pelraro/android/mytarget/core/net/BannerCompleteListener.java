/*
 * Callback that receives the appwall banner once its image batch has finished.
 */
package ru.pelraro.android.mytarget.core.net;

import ru.pelraro.android.mytarget.nativeads.banners.NativeAppwallBanner;

public interface BannerCompleteListener
{
	void onComplete(NativeAppwallBanner banner);
}
