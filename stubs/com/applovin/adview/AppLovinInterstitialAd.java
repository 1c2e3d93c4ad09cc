/*
 * Stand-in for AppLovin's interstitial helpers (ad service, not rebuilt): show goes through the
 * dialog created last.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    private static AppLovinInterstitialAdDialog lastDialog;

    public static boolean isAdReadyToDisplay(Context context) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        return sdk != null && sdk.hasPreloadedAd();
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        lastDialog = new AppLovinInterstitialAdDialog(sdk);
        return lastDialog;
    }

    public static void show(Activity activity) {
        if (lastDialog != null) lastDialog.show();
    }
}
