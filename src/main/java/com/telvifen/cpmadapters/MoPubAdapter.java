/*
 * Adapts MoPub interstitials to an MLCPMNetoworkCallback. The constructor only stores the activity
 * and records the instance; it does no SDK setup. loadInterstitialAd builds a new
 * MoPubInterstitial for an interstitial or video ad unit chosen by the type and test flag, makes
 * this adapter its listener and starts loading. The listener methods forward loaded, failed, shown
 * and dismissed events to the callback and code of that load.
 */
package com.telvifen.cpmadapters;

import android.app.Activity;

import com.telvifen.enums.MLAdType;
import com.telvifen.interfaces.MLCPMNetoworkCallback;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubAdapter implements MoPubInterstitial.InterstitialAdListener {
    private static MoPubAdapter imHelper;
    private MoPubInterstitial mInterstitial;
    private String code;
    private Activity activity;
    private MLCPMNetoworkCallback cpmAdListener;

    public MoPubAdapter(Activity context, boolean isCoppaComplied, boolean isTestMode) {
        this.activity = context;

        // Each construction replaces the static instance; getInstance returns null until one
        // exists.
        imHelper = this;
    }

    public void loadInterstitialAd(MLAdType adType, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        // Any adType other than AD_INTERSTITIAL picks the video ad unit, so the choice has two
        // outcomes for each test flag.
        if (adType == MLAdType.AD_INTERSTITIAL) {
            if (isTestMode) {
                mInterstitial = new MoPubInterstitial(activity, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID_TEST");
            } else {
                mInterstitial = new MoPubInterstitial(activity, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
            }
        } else {
            if (isTestMode) {
                mInterstitial = new MoPubInterstitial(activity, "YOUR_MOPUB_VIDEO_AD_UNIT_ID_TEST");
            } else {
                mInterstitial = new MoPubInterstitial(activity, "YOUR_MOPUB_VIDEO_AD_UNIT_ID");
            }
        }

        // The listener is set before load, so load results reach this adapter.
        mInterstitial.setInterstitialAdListener(this);

        mInterstitial.load();
    }

    public void showAd() {
        // mInterstitial is null until the first load; an ad that is not ready is skipped and no
        // callback fires.
        if(mInterstitial.isReady())
        {
            mInterstitial.show();
        }
    }

    public static MoPubAdapter getInstance() {
        return imHelper;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        cpmAdListener.cpmAdAvailable();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // The enum constant's name becomes the message, so a code named NO_FILL is sent as
        // "NO_FILL".
        cpmAdListener.cpmAdFailedWithError("" + errorCode.name().toString(), code);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        cpmAdListener.cpmAdDidShow();
    }

    /**
     * Clicks are not forwarded to the callback.
     */
    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        cpmAdListener.cpmAdDidHide();
    }
}
