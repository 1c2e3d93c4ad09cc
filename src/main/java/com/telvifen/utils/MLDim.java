package com.telvifen.utils;

import android.content.Context;

/**
 * Screen scaling shared by the ad screens. The references are the sizes the layouts were designed
 * for: 640 high and 360 wide in portrait, the other way round in landscape.
 */
public final class MLDim {
	public static float hReference = 640, wReference = 360;
	public static float hReferenceLand = 360, wReferenceLand = 640;
	/**
	 * Set by the screens from the display size over the reference size.
	 */
	public static float hMultiplier = 1, wMultiplier = 1;
	public static boolean isLandscape = false;

	/**
	 * Converts dp to pixels for the display of the given context, e.g. 40 dp at density 2.0 gives
	 * 80 px.
	 */
	public static int getDp(int dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
