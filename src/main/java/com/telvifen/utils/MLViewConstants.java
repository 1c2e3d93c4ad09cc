/*
 * Fixed UI strings, colours and view ids for ad views built in code. The colours are hex strings,
 * the interstitial one with an alpha byte in front. The ids run consecutively and distinctly from
 * 1000 to 1013, so a new id should continue past 1013 to stay unique.
 */
package com.telvifen.utils;

public class MLViewConstants {
	public static final String DOWNLOAD_LEARN_MORE_TEXT = "LEARN MORE!";
	public static final String DOWNLOAD_INSTALL_NOW_TEXT = "INSTALL NOW!";
	public static final String CUSTOM_VIEW_SKIP_TEXT = "Skip Ad > ";
	public static final String VIDEO_END_CARD_BACKGROUND_COLOR = "#00B8D8";
	public static final String INTERSTITIAL_BACKGROUND_COLOR = "#77000000";

	public static final int INTERSTITIAL_PARENT_ID = 1000;
	public static final int INTERSTITIAL_AD_IMAGE_ID = 1001;
	public static final int INTERSTITIAL_APP_NAME_ID = 1002;
	public static final int VIDEO_BOTTOM_ID = 1003;
	public static final int VIDEO_BOTTOM_IMAGE_LOGO = 1004;
	public static final int VIDEO_BOTTOM_STATUS_TEXT = 1005;
	public static final int END_CARD_TOP_VIEW_ID = 1006;
	public static final int END_CARD_BOTTOM_VIEW_ID = 1007;
	public static final int END_CARD_ICON_IMAGE_ID = 1008;
	public static final int END_CARD_APP_NAME_ID = 1009;
	public static final int END_CARD_LEFT_VIEW_ID = 1010;
	public static final int END_CARD_RIGHT_VIEW_ID = 1011;
	public static final int END_CARD_RATING_BAR_ID = 1012;
	public static final int INTERSTITIAL_BOTTOM_CONTAINER = 1013;

}
