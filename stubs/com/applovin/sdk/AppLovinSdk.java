/*
 * Stand-in for the AppLovin SDK (ad service, not rebuilt): with interstitials among the
 * auto-preload sizes, an ad is preloaded on the main looper, and again after each one is shown.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean preloads;
    private AppLovinAd preloadedAd;

    private AppLovinSdk(AppLovinSdkSettings settings) {
        preloads = settings.autoPreloadSizes.contains("INTER");
        preload();
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(settings);
        }
        return instance;
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    /** The preloaded ad, handed out once. */
    public AppLovinAd takePreloadedAd() {
        AppLovinAd ad = preloadedAd;
        preloadedAd = null;
        return ad;
    }

    public boolean hasPreloadedAd() {
        return preloadedAd != null;
    }

    public void preload() {
        if (preloads) {
            handler.post(() -> preloadedAd = new AppLovinAd() {
            });
        }
    }
}
