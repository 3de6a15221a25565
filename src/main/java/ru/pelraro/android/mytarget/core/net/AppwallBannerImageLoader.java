/*
 * Gathers a banner's icon images and loads them as one batch, then hands the banner to a listener.
 * loadImages collects the non-null icons and passes them to a new ImageBatchLoader. That loader's
 * completion callback forwards the stored banner to the listener field. The listener is read only
 * when the batch finishes, but an empty batch finishes inside loadImages, so setListener must come
 * first.
 */
package ru.pelraro.android.mytarget.core.net;

import android.content.Context;

import java.util.ArrayList;

import ru.pelraro.android.mytarget.nativeads.banners.NativeAppwallBanner;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class AppwallBannerImageLoader
{
	private ImageBatchLoader imageLoader;
	NativeAppwallBanner banner;
	BannerCompleteListener listener;
	private Context context;
	
	/**
	 * Reads the listener when the batch finishes, so the latest listener set gets the banner; if
	 * it is null, the completion is dropped.
	 */
	private BatchCompleteListener loadCallback = new BatchCompleteListener()
	{
		@Override
		public final void onComplete()
		{
			if (listener != null)
			{
				listener.onComplete(banner);
			}
		}
	};
	
	public AppwallBannerImageLoader(NativeAppwallBanner banner, Context context)
	{
		this.banner = banner;
		this.context = context;
	}
	
	public final void loadImages()
	{
		ArrayList<ImageData> images = new ArrayList<ImageData>();
		ImageData statusIcon = banner.getStatusIcon();
		ImageData coins = banner.getCoinsIcon();
		ImageData gotoApp = banner.getGotoAppIcon();
		ImageData icon = banner.getIcon();
		ImageData labelIcon = banner.getLabelIcon();
		ImageData itemBubble = banner.getBubbleIcon();
		ImageData itemHighlight = banner.getItemHighlightIcon();
		// A missing icon is skipped; if all seven are null, the list is empty and the batch
		// completes at once.
		if (statusIcon != null)
		{
			images.add(statusIcon);
		}
		if (coins != null)
		{
			images.add(coins);
		}
		if (gotoApp != null)
		{
			images.add(gotoApp);
		}
		if (icon != null)
		{
			images.add(icon);
		}
		if (labelIcon != null)
		{
			images.add(labelIcon);
		}
		if (itemBubble != null)
		{
			images.add(itemBubble);
		}
		if (itemHighlight != null)
		{
			images.add(itemHighlight);
		}
		imageLoader = new ImageBatchLoader();
		imageLoader.setCallback(loadCallback);
		imageLoader.load(images, context);
	}
	
	public final void setListener(BannerCompleteListener listener)
	{
		this.listener = listener;
	}
}
