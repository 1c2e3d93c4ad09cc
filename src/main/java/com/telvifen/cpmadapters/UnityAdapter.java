package com.telvifen.cpmadapters;

import android.app.Activity;

import com.telvifen.interfaces.MLCPMNetoworkCallback;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

/**
 * Unity Ads is static and fetches by itself after init, so a load answers at once from whether a
 * video is ready to show.
 */
public class UnityAdapter implements IUnityAdsListener {
    private static UnityAdapter imHelper;
    private String code;
    private MLCPMNetoworkCallback cpmAdListener;

    public UnityAdapter(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
        imHelper = this;

        UnityAds.setTestMode(isTestMode);
        if (isTestMode) {
            UnityAds.init(activity, "YOUR_UNITY_GAME_ID_TEST", this);
        } else {
            UnityAds.init(activity, "YOUR_UNITY_GAME_ID", this);
        }
    }

    public void loadInterstitialAd(boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        if (UnityAds.canShow()) {
            cpmAdListener.cpmAdAvailable();
        } else {
            cpmAdListener.cpmAdFailedWithError("No ad found.", code);
        }
    }

    public void showAd() {
        UnityAds.show();
    }

    public static UnityAdapter getInstance() {
        return imHelper;
    }

    @Override
    public void onShow() {
        cpmAdListener.cpmAdDidShow();
    }

    @Override
    public void onHide() {
        cpmAdListener.cpmAdDidHide();
    }

    /**
     * Fetch results, video start and completion are not forwarded; availability is checked at
     * load.
     */
    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
    }

    @Override
    public void onFetchCompleted() {
    }

    @Override
    public void onFetchFailed() {
    }
}
