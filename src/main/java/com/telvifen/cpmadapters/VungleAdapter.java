package com.telvifen.cpmadapters;

import android.app.Activity;

import com.telvifen.interfaces.MLCPMNetoworkCallback;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Vungle caches by itself after init, so a load answers at once from whether an ad is playable.
 * The adapter is added beside the app's own Vungle listeners rather than replacing them.
 */
public class VungleAdapter implements EventListener {
    private static VungleAdapter imHelper;
    private VunglePub vunglePub = VunglePub.getInstance();
    private String code;
    private MLCPMNetoworkCallback cpmAdListener;

    public VungleAdapter(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
        imHelper = this;

        if (isTestMode) {
            vunglePub.init(activity, "YOUR_VUNGLE_APP_ID_TEST");
        } else {
            vunglePub.init(activity, "YOUR_VUNGLE_APP_ID");
        }
        vunglePub.addEventListeners(this);
    }

    public void loadInterstitialAd(boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        if (vunglePub.isAdPlayable()) {
            cpmAdListener.cpmAdAvailable();
        } else {
            cpmAdListener.cpmAdFailedWithError("No ad found.", code);
        }
    }

    public void showAd() {
        vunglePub.playAd();
    }

    public static VungleAdapter getInstance() {
        return imHelper;
    }

    /**
     * Events that come before the first load, or from ads the app plays itself, have no listener
     * to go to.
     */
    @Override
    public void onAdStart() {
        if (cpmAdListener != null) {
            cpmAdListener.cpmAdDidShow();
        }
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        if (cpmAdListener != null) {
            cpmAdListener.cpmAdDidHide();
        }
    }

    @Override
    public void onAdUnavailable(String reason) {
        if (cpmAdListener != null) {
            cpmAdListener.cpmAdFailedWithError(reason, code);
        }
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
    }
}
