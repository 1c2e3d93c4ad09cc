/*
 * Drives Chartboost interstitial and rewarded video ads and reports their events to an
 * MLCPMNetoworkCallback. The constructor starts the SDK with an app id and signature chosen by the
 * test flag, installs the delegate, turns on auto-caching and then makes the activity lifecycle
 * calls. The delegate sets isInitalized when the SDK reports it is ready. Before that,
 * loadInterstitialAd fails at once; after it, a load caches an ad at a fixed location, and the
 * delegate's cache, display, close and failure events reach the callback and code of the latest
 * load.
 */
package com.telvifen.cpmadapters;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.telvifen.enums.MLAdType;
import com.telvifen.interfaces.MLCPMNetoworkCallback;

public class ChartBoostAdapter {
    private static ChartBoostAdapter imHelper;
    private MLAdType adType;
    private MLCPMNetoworkCallback cpmAdListener;
    private String code;
    /**
     * Set only by the delegate's didInitialize. A load made before that callback fails with "No ad
     * found." and does not wait.
     */
    private boolean isInitalized = false;
    /**
     * Each override forwards to the callback first and then calls super, so the base delegate
     * still gets the event.
     */
    private ChartboostDelegate delegateObj = new ChartboostDelegate() {

        @Override
        public void didInitialize() {
            isInitalized = true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            cpmAdListener.cpmAdAvailable();
            super.didCacheInterstitial(location);
        }

         @Override
         public void didCacheRewardedVideo(String location) {
             cpmAdListener.cpmAdAvailable();
             super.didCacheRewardedVideo(location);
         }

        @Override
        public void didCloseInterstitial(String location) {
            cpmAdListener.cpmAdDidHide();
            super.didCloseInterstitial(location);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            cpmAdListener.cpmAdDidHide();
            super.didCloseRewardedVideo(location);
        }

        // Dismiss events only call super; the callback hears about hiding from the close events
        // instead.
        @Override
        public void didDismissInterstitial(String location) {
            super.didDismissInterstitial(location);
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            super.didDismissRewardedVideo(location);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            cpmAdListener.cpmAdDidShow();
            super.didDisplayInterstitial(location);
        }

         @Override
         public void didDisplayRewardedVideo(String location) {
             cpmAdListener.cpmAdDidShow();
             super.didDisplayRewardedVideo(location);
         }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            // The error's toString text is sent with the code stored by the latest load.
            cpmAdListener.cpmAdFailedWithError(error.toString(), code);
            super.didFailToLoadInterstitial(location, error);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            cpmAdListener.cpmAdFailedWithError(error.toString(), code);
            super.didFailToLoadRewardedVideo(location, error);
        }
    };

    public ChartBoostAdapter(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
        this.adType = adType;

        imHelper = this;

        if (isTestMode) {
            Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID_TEST", "YOUR_CHARTBOOST_APP_SIGNATURE_TEST");
        } else {
            Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        }

        // These settings and the delegate are installed before the onCreate, onStart and onResume
        // calls, which use the same activity that started the SDK.
        Chartboost.setImpressionsUseActivities(true);

        Chartboost.setDelegate(delegateObj);
        Chartboost.setAutoCacheAds(true);

        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.onResume(activity);
    }

    public void loadInterstitialAd(MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        if (isInitalized) {
            if (adType == MLAdType.AD_INTERSTITIAL) {
                // "Default" and "Game Over" are the location names that showAd also uses, so a
                // shown ad comes from the location cached here.
                Chartboost.cacheInterstitial("Default");
            } else {
                Chartboost.cacheRewardedVideo("Game Over");
            }
        } else {
            // The code is sent even though no request was made, so the caller can tell which load
            // failed.
            cpmAdListener.cpmAdFailedWithError("No ad found.", code);
        }
    }

    /**
     * The type comes in as a parameter and is not read from the field, so it can differ from the
     * type the load cached.
     */
    public void showAd(MLAdType adType) {
        if (adType == MLAdType.AD_INTERSTITIAL) {
            Chartboost.showInterstitial("Default");
        } else {
            Chartboost.showRewardedVideo("Game Over");
        }
    }

    public static ChartBoostAdapter getInstance() {
        return imHelper;
    }
}
