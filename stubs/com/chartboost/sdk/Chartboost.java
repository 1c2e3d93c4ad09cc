/*
 * Stand-in for the Chartboost SDK (ad service, not rebuilt): start initialises on the main looper;
 * caching a location answers there; showing displays, closes and dismisses it.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;

public final class Chartboost {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static ChartboostDelegate delegate;
    private static boolean started, impressionsUseActivities, autoCache;
    private static final HashSet<String> cachedInterstitials = new HashSet<String>();
    private static final HashSet<String> cachedVideos = new HashSet<String>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        handler.post(() -> {
            started = true;
            if (delegate != null) delegate.didInitialize();
        });
    }

    public static void setImpressionsUseActivities(boolean use) {
        impressionsUseActivities = use;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * Stored but never read here, so nothing is re-cached after a show, unlike Chartboost's
     * auto-caching.
     */
    public static void setAutoCacheAds(boolean enable) {
        autoCache = enable;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void cacheInterstitial(final String location) {
        handler.post(() -> {
            if (!started) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                return;
            }
            cachedInterstitials.add(location);
            delegate.didCacheInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(final String location) {
        handler.post(() -> {
            if (!started) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                return;
            }
            cachedVideos.add(location);
            delegate.didCacheRewardedVideo(location);
        });
    }

    public static void showInterstitial(final String location) {
        handler.post(() -> {
            cachedInterstitials.remove(location);
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        });
    }

    public static void showRewardedVideo(final String location) {
        handler.post(() -> {
            cachedVideos.remove(location);
            // These are reported back to back with no didCompleteRewardedVideo, so this stub never
            // grants a reward, unlike Chartboost, which sends that event when a video is watched
            // through.
            delegate.didDisplayRewardedVideo(location);
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        });
    }
}
