/*
 * Adapts Facebook interstitial ads to an MLCPMNetoworkCallback. The constructor creates one
 * InterstitialAd for a placement chosen by the test flag and makes this adapter its listener.
 * loadInterstitialAd stores the callback and code and starts a load, and the listener methods
 * forward loaded, error, displayed and dismissed events. showAd shows the ad without checking
 * whether it is ready.
 */
package com.telvifen.cpmadapters;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.telvifen.interfaces.MLCPMNetoworkCallback;

public class FacebookAdapter implements InterstitialAdListener {
    private static FacebookAdapter fbHelper;
    private InterstitialAd interstitialAd;
    private Context mContext;
    private String code;
    private MLCPMNetoworkCallback cpmAdListener;

    public FacebookAdapter(Context context, boolean isCoppaComplied, boolean isTestMode) {
        this.mContext = context;

        fbHelper = this;

        if (isTestMode) {
            interstitialAd = new InterstitialAd(mContext, "YOUR_FACEBOOK_PLACEMENT_ID_TEST");
        } else {
            interstitialAd = new InterstitialAd(mContext,  "YOUR_FACEBOOK_PLACEMENT_ID");
        }

        // Set once here and reused by every load, so events read whatever callback and code the
        // latest load stored.
        interstitialAd.setAdListener(this);
    }

    public void loadInterstitialAd(boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        interstitialAd.loadAd();
    }

    public void showAd() {
        interstitialAd.show();
    }

    public static FacebookAdapter getInstance() {
        return fbHelper;
    }

    /**
     * Clicks are received but not passed to the callback.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        cpmAdListener.cpmAdAvailable();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The SDK's error message goes out with the stored code.
        cpmAdListener.cpmAdFailedWithError(error.getErrorMessage(), code);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        cpmAdListener.cpmAdDidHide();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        cpmAdListener.cpmAdDidShow();
    }
}
