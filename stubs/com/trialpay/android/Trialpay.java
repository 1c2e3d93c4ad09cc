/*
 * Stand-in for the TrialPay SDK (ad service, not rebuilt). Rewards come from TrialPay's server, so
 * onRewardAvailable and onReward are left to whoever plays that part.
 */
package com.trialpay.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike TrialPay's SDK, showRewards here has an empty body, and firing an event shows no offer
 * wall, so a test never sees openFlow called.
 */
public class Trialpay {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String appKey, userId;
    private static RewardsListener rewardsListener;
    private static EventListener eventListener;

    public interface RewardsListener {
        void onRewardAvailable();

        void onReward(String currency, int amount);
    }

    public interface EventListener {
        boolean shouldOpen(TrialpayEvent event);

        void onClosed(TrialpayEvent event);

        void onUnavailable(TrialpayEvent event);

        void openFlow(TrialpayEvent event, String productId);
    }

    public static void initApp(Activity activity, String key, String sid) {
        appKey = key;
        userId = sid;
    }

    public static void setRewardsListener(RewardsListener listener) {
        rewardsListener = listener;
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static TrialpayEvent createEvent(String name) {
        return new TrialpayEvent(name);
    }

    public static void showRewards() {
    }

    static void fire(final TrialpayEvent event) {
        handler.post(() -> {
            if (appKey == null) {
                eventListener.onUnavailable(event);
            } else if (eventListener.shouldOpen(event)) {
                eventListener.onClosed(event);
            }
        });
    }
}
