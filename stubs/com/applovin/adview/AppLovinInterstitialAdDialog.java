/*
 * Stand-in for AppLovin's interstitial dialog (ad service, not rebuilt): a load listener hears of
 * the preloaded ad on the main looper; showing displays the ad and then hides it.
 */
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AppLovinSdk sdk;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdVideoPlaybackListener playbackListener;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void setAdLoadListener(final AppLovinAdLoadListener listener) {
        handler.post(() -> {
            if (sdk.hasPreloadedAd()) {
                listener.adReceived(null);
            } else {
                listener.failedToReceiveAd(204);
            }
        });
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        playbackListener = listener;
    }

    void show() {
        final AppLovinAd ad = sdk.takePreloadedAd();
        if (ad == null) return;
        // Display and hide are reported back to back with no ad on screen, and the click and
        // playback listeners never hear anything, unlike AppLovin, where the ad stays up until it
        // is closed.
        handler.post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
                displayListener.adHidden(ad);
            }
            sdk.preload();
        });
    }
}
