// Stand-in for the myTarget SDK's appwall banner: only its icons, any of which may be missing.
package ru.pelraro.android.mytarget.nativeads.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class NativeAppwallBanner {

	private final ImageData statusIcon, coinsIcon, gotoAppIcon, icon, labelIcon, bubbleIcon,
			itemHighlightIcon;

	public NativeAppwallBanner(ImageData statusIcon, ImageData coinsIcon, ImageData gotoAppIcon,
			ImageData icon, ImageData labelIcon, ImageData bubbleIcon, ImageData itemHighlightIcon) {
		this.statusIcon = statusIcon;
		this.coinsIcon = coinsIcon;
		this.gotoAppIcon = gotoAppIcon;
		this.icon = icon;
		this.labelIcon = labelIcon;
		this.bubbleIcon = bubbleIcon;
		this.itemHighlightIcon = itemHighlightIcon;
	}

	public ImageData getStatusIcon() { return statusIcon; }
	public ImageData getCoinsIcon() { return coinsIcon; }
	public ImageData getGotoAppIcon() { return gotoAppIcon; }
	public ImageData getIcon() { return icon; }
	public ImageData getLabelIcon() { return labelIcon; }
	public ImageData getBubbleIcon() { return bubbleIcon; }
	public ImageData getItemHighlightIcon() { return itemHighlightIcon; }
}
