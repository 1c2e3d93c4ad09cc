/*
 * Stand-in for Unity Ads (ad service, not rebuilt): init fetches a video on the main looper; show
 * plays a fetched one through, hides, and fetches the next.
 */
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;
    private static boolean fetched, testMode;

    public static void init(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        fetch();
    }

    private static void fetch() {
        handler.post(() -> {
            fetched = true;
            listener.onFetchCompleted();
        });
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public static boolean canShow() {
        return fetched;
    }

    public static boolean show() {
        if (!fetched) return false;
        fetched = false;
        handler.post(() -> {
            listener.onShow();
            listener.onVideoStarted();
            listener.onVideoCompleted("", false);
            listener.onHide();
            fetch();
        });
        return true;
    }
}
