/*
 * Stand-in for Smaato's interstitial (ad service, not rebuilt): a load answers on the main looper;
 * show shows a ready ad and then closes it.
 */
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean ready;

    public Interstitial(Context context) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        handler.post(() -> {
            ready = true;
            listener.onReadyToShow();
        });
    }

    public boolean isInterstitialReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        handler.post(() -> {
            listener.onWillShow();
            listener.onWillClose();
        });
    }
}
