/*
 * Holds fixed message texts for logs and errors. They cover SDK init results, general and
 * per-placement ad lifecycle events, platform and app key checks, and general, network and media
 * player failures. Every field is a public static final String, and the class keeps no state.
 */
package com.telvifen.utils;

public final class MLLogConstant {


    public static final String ML_SDK_INIT_SUCCESS = "Telvifen SDK initialised successfully.";
    public static final String ML_SDK_INIT_FAILED = "Telvifen SDK initialisation failed, please make sure you are using correct Application Key and internet connection is available.";
    public static final String ML_SDK_ALREADY_INITIALISED = "SDK already initialised for Application key.";
    public static final String ML_AD_SHOW = "Ad has shown.";
    public static final String ML_AD_AVAILABLE = "New ad available to show.";
    public static final String ML_NO_AD_FOUND = "No ad found.";
    public static final String ML_AD_FAILED = "Ad failed to load.";
    public static final String ML_AD_FAILED_WHILE_SHOW = "Ad failed while trying to show.";
    public static final String ML_AD_HIDE = "Ad is hidden.";
    public static final String ML_SDK_CACHE_AD_FAILED = "SDK failed to load ad, please try again.";

    /**
     * The text starts with a space and names no SDK of its own.
     */
    public static final String ML_SDK_NOT_FOUND = " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.";


    /**
     * The four placement-ID messages end in "placement ID" and have no trailing period, unlike the
     * general ad messages above.
     */
    public static final String ML_AD_AVAILABLE_FOR_PLACEMENT_ID = "New ad available to show for placement ID";
    public static final String ML_AD_FAILED_FOR_PLACEMENT_ID = "Ad failed to load for placement ID";

    public static final String ML_AD_SHOW_FOR_PLACEMENT_ID = "Ad has shown for placement ID";

    public static final String ML_AD_HIDE_FOR_PLACEMENT_ID = "Ad is hidden for placement ID";

    /**
     * This and the longer messages below are joined with + from literals, so each is still a
     * single compile-time constant.
     */
    public static final String ANDROID_LOWER_VERSION = "This SDK will works on the android api level greater than or equals to 10. \n" +
            " set minSdkVersion is 10 or higher in your AndroidManifest.xml.";
    public static final String APP_KEY_MISSING = "Your Application Key is missing. " +
            "Kindly provide Application Key for your app from telvifen developer\u2019s portal.";
    public static final String ANDROID_EMULATOR = "Telvifen SDK will not work on the emulators, " +
            "Please check appliction on real device with android version with or greter than Ice-Cream sandwich(API level 15).";

    public static final String GENERAL_ERROR = "Something went wrong...";
    public static final String INTERNET_CONN_ERROR = "No Internet Connection...";
    public static final String ML_MEDIA_PLAYER_ERROR = "Media Player Error...";
    /**
     * Matches the literal that opens the error log in MLGetDetails' onError.
     */
    public static final String API_CALL_FAILED = "OOPS!!! Something went wrong. Please try again.";
}
