/*
 * Holds shared string constants: a log tag, three-letter ad source codes, ad type and
 * rewarded/non-rewarded subtype codes kept as strings, an SDK version string and a default-ad key.
 * APP_KEY is the one mutable field.
 */
package com.telvifen.utils;

public final class MLAppConstants {
    public static final String TAG = "com.telvifen";
    /**
     * Not final and starts empty; MLGetDetails sends its current value as "app_id", so it must be
     * assigned before that request is built.
     */
    public static       String APP_KEY = "";
    public static final String A4G_AD_SOURCE = "A4G";
    public static final String CKY_AD_SOURCE = "CKY";
    public static final String INR_AD_SOURCE = "INR";
    public static final String CLM_AD_SOURCE = "CLM";
    public static final String MFT_AD_SOURCE = "MFT";
    public static final String IS_REPLAY     = "isReplay";

    public static final String AD_TYPE_INTERSTITIAL = "1";
    public static final String AD_TYPE_VIDEO        = "2";
    public static final String AD_TYPE_HTML         = "3";
    public static final String AD_TYPE_VAST         = "4";

    public static final String AD_SUBTYPE_REWARDED    = "1";
    public static final String AD_SUBTYPE_NONREWARDED = "2";


    public static final String SDK_VERSION = "1.1";
    public static final String KEY_DEFAULT_AD = "m_o_b_l_y_f_d_e_f_a_u_l_t_a_d";
}
