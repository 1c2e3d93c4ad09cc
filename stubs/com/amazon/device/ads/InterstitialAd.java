/*
 * Stand-in for the Amazon interstitial (ad service, not rebuilt): a load answers on the main
 * looper, failing while no app key is registered; showAd shows a ready ad and then dismisses it.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = new DefaultAdListener();
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        handler.post(() -> {
            if (AdRegistration.appKey == null || AdRegistration.appKey.isEmpty()) {
                listener.onAdFailedToLoad(this, new AdError("Application key is not registered"));
            } else {
                ready = true;
                listener.onAdLoaded(this, new AdProperties());
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready) return false;
        ready = false;
        handler.post(() -> listener.onAdDismissed(this));
        return true;
    }
}
