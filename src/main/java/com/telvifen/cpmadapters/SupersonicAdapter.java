/*
 * Bridges Supersonic to the SDK's CPM callback. The constructor takes the Supersonic singleton,
 * sets this adapter as both listeners and initializes both ad units with one key and user id. Each
 * load saves the callback and network code that later events use, and the listener methods map
 * ready, failure, show and close onto cpmAdAvailable, cpmAdFailedWithError, cpmAdDidShow and
 * cpmAdDidHide.
 */
package com.telvifen.cpmadapters;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.telvifen.enums.MLAdType;
import com.telvifen.interfaces.MLCPMNetoworkCallback;

/**
 * Video ads go through Supersonic's rewarded video and every other type through its interstitial.
 * Supersonic keeps one listener of each kind, so this adapter takes them over from the app.
 */
public class SupersonicAdapter implements InterstitialListener, RewardedVideoListener {
    /**
     * The most recently built adapter; each constructor overwrites it.
     */
    private static SupersonicAdapter imHelper;
    private Supersonic supersonic;
    /**
     * Set by each load; the listener methods below report with whatever the latest load left here.
     */
    private String code;
    private MLCPMNetoworkCallback cpmAdListener;

    public SupersonicAdapter(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
        imHelper = this;

        supersonic = SupersonicFactory.getInstance();
        // The listeners are set before init, so events from init onward already reach this
        // adapter.
        supersonic.setInterstitialListener(this);
        supersonic.setRewardedVideoListener(this);

        String appKey = isTestMode ? "YOUR_SUPERSONIC_APP_KEY_TEST" : "YOUR_SUPERSONIC_APP_KEY";
        supersonic.initInterstitial(activity, appKey, "DEFAULT_USER_ID");
        supersonic.initRewardedVideo(activity, appKey, "DEFAULT_USER_ID");
    }

    /**
     * A video answers at once from the SDK's availability; an interstitial answers through
     * onInterstitialReady or onInterstitialLoadFailed.
     */
    public void loadInterstitialAd(MLAdType adType, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        // Video requests nothing here: it answers at once from isRewardedVideoAvailable.
        if (adType == MLAdType.AD_VIDEO) {
            if (supersonic.isRewardedVideoAvailable()) {
                cpmAdListener.cpmAdAvailable();
            } else {
                cpmAdListener.cpmAdFailedWithError("No ad found.", code);
            }
        } else {
            supersonic.loadInterstitial();
        }
    }

    /**
     * Must get the same type as the load, or the unit checked there is not the one shown.
     */
    public void showAd(MLAdType adType) {
        if (adType == MLAdType.AD_VIDEO) {
            supersonic.showRewardedVideo();
        } else {
            supersonic.showInterstitial();
        }
    }

    public static SupersonicAdapter getInstance() {
        return imHelper;
    }

    @Override
    public void onInterstitialReady() {
        cpmAdListener.cpmAdAvailable();
    }

    @Override
    public void onInterstitialLoadFailed(SupersonicError error) {
        cpmAdListener.cpmAdFailedWithError(error.getErrorMessage(), code);
    }

    @Override
    public void onInterstitialShowSuccess() {
        cpmAdListener.cpmAdDidShow();
    }

    @Override
    public void onInterstitialShowFailed(SupersonicError error) {
        // A show failure goes to the same error call as a load failure, with the saved code.
        cpmAdListener.cpmAdFailedWithError(error.getErrorMessage(), code);
    }

    @Override
    public void onInterstitialClose() {
        cpmAdListener.cpmAdDidHide();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        cpmAdListener.cpmAdDidShow();
    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError error) {
        cpmAdListener.cpmAdFailedWithError(error.getErrorMessage(), code);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Both close events report a hide, whichever unit was shown.
        cpmAdListener.cpmAdDidHide();
    }

    /**
     * Init results, availability changes, opens, clicks and the video's own progress are not
     * forwarded.
     */
    @Override
    public void onInterstitialInitSuccess() {
    }

    @Override
    public void onInterstitialInitFailed(SupersonicError error) {
    }

    @Override
    public void onInterstitialOpen() {
    }

    @Override
    public void onInterstitialClick() {
    }

    @Override
    public void onRewardedVideoInitSuccess() {
    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError error) {
    }

    @Override
    public void onVideoAvailabilityChanged(boolean available) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoEnd() {
    }

    /**
     * The reward event is dropped as well, so this adapter sends no reward to cpmAdListener.
     */
    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
    }
}
