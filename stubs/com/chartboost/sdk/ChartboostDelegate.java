/*
 * Stand-in for Chartboost's delegate, every event with an empty body (ad service, not rebuilt).
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Lacks didCompleteRewardedVideo, which the real ChartboostDelegate declares for rewards.
 */
public abstract class ChartboostDelegate {
    public void didInitialize() {
    }

    public void didCacheInterstitial(String location) {
    }

    public void didCacheRewardedVideo(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didDisplayRewardedVideo(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didCloseRewardedVideo(String location) {
    }

    public void didDismissInterstitial(String location) {
    }

    public void didDismissRewardedVideo(String location) {
    }
}
