/*
 * Forwards the load and display events of one Smaato interstitial to the mediation callback. The
 * constructor makes this object the interstitial's listener and publishes it as the static
 * instance. loadInterstitialAd stores the callback and code, then starts an asynchronous load, and
 * Smaato answers through onReadyToShow or onFailedToLoadAd. The Smaato callbacks read the stored
 * callback without a null check, so loadInterstitialAd has to run before any of them fires.
 */
package com.telvifen.cpmadapters;

import android.app.Activity;

import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;
import com.telvifen.enums.MLAdType;
import com.telvifen.interfaces.MLCPMNetoworkCallback;

/**
 * Wraps one Smaato interstitial, created in the constructor and reused for every load.
 */
public class SmaatoAdapter implements InterstitialAdListener {
    /**
     * Each constructor overwrites this, so getInstance returns the adapter built last, or null
     * before any is built.
     */
    private static SmaatoAdapter imHelper;
    private Interstitial interstitial;
    /**
     * Kept from the latest load and passed back unchanged with the failure message.
     */
    private String code;
    private MLCPMNetoworkCallback cpmAdListener;

    public SmaatoAdapter(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
        imHelper = this;

        interstitial = new Interstitial(activity);
        interstitial.setInterstitialAdListener(this);
    }

    /**
     * The ad type and both flags are ignored. The result arrives through onReadyToShow or
     * onFailedToLoadAd.
     */
    public void loadInterstitialAd(MLAdType adType, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        interstitial.asyncLoadNewBanner();
    }

    public void showAd(MLAdType adType) {
        // When no ad is ready, the call does nothing and no callback fires.
        if (interstitial.isInterstitialReady()) {
            interstitial.show();
        }
    }

    public static SmaatoAdapter getInstance() {
        return imHelper;
    }

    @Override
    public void onReadyToShow() {
        cpmAdListener.cpmAdAvailable();
    }

    @Override
    public void onWillShow() {
        cpmAdListener.cpmAdDidShow();
    }

    @Override
    public void onWillClose() {
        cpmAdListener.cpmAdDidHide();
    }

    @Override
    public void onFailedToLoadAd() {
        cpmAdListener.cpmAdFailedWithError("No ad found.", code);
    }
}
