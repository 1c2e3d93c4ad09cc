/*
 * Stand-in for the Amazon Mobile Ads SDK's registration (ad service, not rebuilt).
 */
package com.amazon.device.ads;

public final class AdRegistration {
    static String appKey;
    static boolean testing, logging;

    public static void setAppKey(String appKey) {
        AdRegistration.appKey = appKey;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }
}
