/*
 * Stand-in for the NativeX SDK (ad service, not rebuilt): a session is created on the main
 * looper; a fetch makes its placement ready; showing a ready placement displays and dismisses it.
 * Rewards come from NativeX's server, so onRedeem is left to whoever plays that part.
 */
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.EnumSet;

public class MonetizationManager {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final EnumSet<NativeXAdPlacement> ready = EnumSet.noneOf(NativeXAdPlacement.class);
    private static RewardListener rewardListener;

    public static void createSession(Context context, final String appId, final SessionListener listener) {
        handler.post(() -> {
            boolean success = appId != null && !appId.isEmpty();
            listener.createSessionCompleted(success, success, success ? appId : null);
        });
    }

    public static void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public static void fetchAd(Activity activity, final NativeXAdPlacement placement, final OnAdEventV2 listener) {
        handler.post(() -> {
            ready.add(placement);
            listener.onEvent(AdEvent.FETCHED, new AdInfo(placement), "fetched " + placement);
        });
    }

    public static boolean isAdReady(NativeXAdPlacement placement) {
        return ready.contains(placement);
    }

    public static void showReadyAd(Activity activity, final NativeXAdPlacement placement, final OnAdEventV2 listener) {
        if (!ready.remove(placement)) {
            listener.onEvent(AdEvent.NO_AD, new AdInfo(placement), "no ad ready for " + placement);
            return;
        }
        handler.post(() -> {
            listener.onEvent(AdEvent.DISPLAYED, new AdInfo(placement), "displayed " + placement);
            listener.onEvent(AdEvent.DISMISSED, new AdInfo(placement), "dismissed " + placement);
        });
    }
}
