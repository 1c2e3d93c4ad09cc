/*
 * Stand-in for the WhiteCom SDK (ad service, not rebuilt): showOfferWall logs the wall it opens.
 * Rewards come from WhiteCom's server, so onRewarded is left to whoever plays that part.
 */
package com.white.mobi.sdk;

import android.app.Activity;
import android.util.Log;

public class WMManager {
    private static IRewardsListener rewardListener;
    private static Activity resumedActivity;

    public static void setRewardListener(IRewardsListener listener) {
        rewardListener = listener;
    }

    public static void showOfferWall(String appKey, String userId) {
        Log.i("WMManager", "offer wall opened for app " + appKey + " and user " + userId);
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause() {
        resumedActivity = null;
    }
}
