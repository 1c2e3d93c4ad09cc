/*
 * Adapts Amazon interstitial ads to an MLCPMNetoworkCallback. The constructor sets the app key,
 * turning on testing and logging in test mode, then creates one InterstitialAd and attaches the
 * inner listener. loadInterstitialAd stores the callback and code and starts a load. The listener
 * reports loaded, failed and dismissed through whatever the latest load stored.
 */
package com.telvifen.cpmadapters;

import android.content.Context;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.telvifen.interfaces.MLCPMNetoworkCallback;

public class AmazonAdapter {
    /**
     * Set by each constructor call, so getInstance returns the last adapter built, or null before
     * any.
     */
    private static AmazonAdapter imHelper;
    private InterstitialAd interstitialAd;
    private Context mContext;
    private String code;
    private MLCPMNetoworkCallback cpmAdListener;

    public AmazonAdapter(Context context, boolean isCoppaComplied, boolean isTestMode) {
        this.mContext = context;

        imHelper = this;

        if (isTestMode) {
            AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY_TEST");
            AdRegistration.enableTesting(true);
            AdRegistration.enableLogging(true);
        } else {
            AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
        }

        // A single InterstitialAd is reused by every load, so the listener attached here serves
        // all later loads.
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setListener(new MyCustomAdListener());
    }

    public void loadInterstitialAd(boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        interstitialAd.loadAd();
    }

    /**
     * If no ad has loaded yet, the call does nothing and no callback fires.
     */
    public void showAd() {
        if(interstitialAd.isReady())
        {
            interstitialAd.showAd();
        }
    }

    public static AmazonAdapter getInstance() {
        return imHelper;
    }

    /**
     * A non-static inner class, so its callbacks read the adapter's current cpmAdListener and code
     * at the moment the event fires.
     */
    class MyCustomAdListener extends DefaultAdListener {

        /**
         * This event is called once an ad loads successfully.
         */
        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            cpmAdListener.cpmAdAvailable();
        }

        /**
         * This event is called if an ad fails to load.
         */
        @Override
        public void onAdFailedToLoad(final Ad ad, final AdError error) {
            // The SDK's error message is passed on together with the code from the latest load.
            cpmAdListener.cpmAdFailedWithError(error.getMessage(), code);
        }

        /**
         * This event is called once the ad is dismissed.
         */
        @Override
        public void onAdDismissed(final Ad ad) {
            cpmAdListener.cpmAdDidHide();
        }
    }
}
