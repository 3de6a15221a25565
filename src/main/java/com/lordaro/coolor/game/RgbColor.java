/*
 * Holds an 8-bit RGB colour, converts from packed ints and to opaque ARGB ints, and measures the
 * distance between two colours.
 */
package com.lordaro.coolor.game;

public class RgbColor {
	private int red;
	private int green;
	private int blue;
	// 0xAARRGGBB
	private int packed;

	public RgbColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;

		packed = 0xff000000 | (red << 16) | (green << 8) | blue;
	}

	/**
	 * Euclidean RGB distance divided by 255: 0 for equal colours, up to sqrt(3), about 1.73, for
	 * black against white.
	 */
	public static double distance(RgbColor c1, RgbColor c2) {
		return Math.sqrt(
			(c1.red - c2.red) * (c1.red - c2.red) +
			(c1.green - c2.green) * (c1.green - c2.green) +
			(c1.blue - c2.blue) * (c1.blue - c2.blue)
			) / 255;
	}

	public static RgbColor fromPacked(int packedValue) {
		return new RgbColor((packedValue >> 16) & 0xff,
				(packedValue >> 8) & 0xff,
				packedValue & 0xff);
	}

	public int getPacked() { return packed; }
}
