/*
 * Stand-in for Supersonic's mediation agent (ad service, not rebuilt): each init succeeds on the
 * main looper, a rewarded video is available once its init is done, an interstitial is ready once
 * loaded, and each show opens and closes. Rewards and credits come from Supersonic's server, so
 * those callbacks are left to whoever plays that part.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;

public class Supersonic {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OfferwallListener offerwallListener;
    private RewardedVideoListener rewardedVideoListener;
    private InterstitialListener interstitialListener;
    private LogListener logListener;
    private boolean offerwallReady, videoAvailable, interstitialInit, interstitialReady, paused;

    Supersonic() {
    }

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        handler.post(() -> {
            offerwallReady = true;
            offerwallListener.onOfferwallInitSuccess();
        });
    }

    /**
     * Init always succeeds and video is available at once, whatever the key; Supersonic's init
     * contacts its server and can fail or report no video.
     */
    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        handler.post(() -> {
            rewardedVideoListener.onRewardedVideoInitSuccess();
            videoAvailable = true;
            rewardedVideoListener.onVideoAvailabilityChanged(true);
        });
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        handler.post(() -> {
            interstitialInit = true;
            interstitialListener.onInterstitialInitSuccess();
        });
    }

    public void showOfferwall() {
        handler.post(() -> {
            if (!offerwallReady) {
                offerwallListener.onOfferwallShowFail(new SupersonicError(510, "Offerwall is not initialised"));
                return;
            }
            offerwallListener.onOfferwallOpened();
            offerwallListener.onOfferwallClosed();
        });
    }

    public boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    /**
     * Plays through without calling onRewardedVideoAdRewarded, which Supersonic sends when a video
     * is completed, and marks video available again right away.
     */
    public void showRewardedVideo() {
        handler.post(() -> {
            if (!videoAvailable) {
                rewardedVideoListener.onRewardedVideoShowFail(new SupersonicError(509, "No ads to show"));
                return;
            }
            videoAvailable = false;
            rewardedVideoListener.onVideoAvailabilityChanged(false);
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onVideoStart();
            rewardedVideoListener.onVideoEnd();
            rewardedVideoListener.onRewardedVideoAdClosed();
            videoAvailable = true;
            rewardedVideoListener.onVideoAvailabilityChanged(true);
        });
    }

    public void loadInterstitial() {
        handler.post(() -> {
            if (!interstitialInit) {
                interstitialListener.onInterstitialLoadFailed(new SupersonicError(510, "Interstitial is not initialised"));
                return;
            }
            interstitialReady = true;
            interstitialListener.onInterstitialReady();
        });
    }

    public boolean isInterstitialReady() {
        return interstitialReady;
    }

    public void showInterstitial() {
        handler.post(() -> {
            if (!interstitialReady) {
                interstitialListener.onInterstitialShowFailed(new SupersonicError(509, "No ads to show"));
                return;
            }
            interstitialReady = false;
            interstitialListener.onInterstitialOpen();
            interstitialListener.onInterstitialShowSuccess();
            interstitialListener.onInterstitialClose();
        });
    }

    public void onResume(Activity activity) {
        paused = false;
    }

    /**
     * Only records the pause; no callbacks are held back.
     */
    public void onPause(Activity activity) {
        paused = true;
    }
}
