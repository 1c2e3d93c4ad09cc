/*
 * Bridges the NativeX SDK to the SDK's CPM callback. The constructor opens a session with a test
 * or live app id and stores itself in a static field for getInstance; loadInterstitialAd saves the
 * callback and network code, then NativeX reports through onEvent, which maps fetch, no ad or
 * error, display and dismiss onto the callback.
 */
package com.telvifen.cpmadapters;

import android.app.Activity;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.telvifen.enums.MLAdType;
import com.telvifen.interfaces.MLCPMNetoworkCallback;

/**
 * Fetches and shows NativeX placements. Video ads use the level-completed placement and every
 * other type the pause-menu one.
 */
public class NativeXAdapter implements OnAdEventV2, SessionListener {
    /**
     * The most recently built adapter; each constructor overwrites it.
     */
    private static NativeXAdapter imHelper;
    private Activity activity;
    /**
     * Both are overwritten by every load, so events from an earlier fetch go to the latest
     * listener with the latest code.
     */
    private String code;
    private MLCPMNetoworkCallback cpmAdListener;

    public NativeXAdapter(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
        this.activity = activity;

        imHelper = this;

        if (isTestMode) {
            MonetizationManager.createSession(activity, "YOUR_NATIVEX_APP_ID_TEST", this);
        } else {
            MonetizationManager.createSession(activity, "YOUR_NATIVEX_APP_ID", this);
        }
    }

    public void loadInterstitialAd(MLAdType adType, MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        // The result arrives through onEvent.
        MonetizationManager.fetchAd(activity, getPlacement(adType), this);
    }

    public void showAd(MLAdType adType) {
        // Uses the same placement mapping as the load, e.g. AD_VIDEO shows from Level_Completed
        // and AD_HTML from Pause_Menu_Screen, so load and show must use the same type.
        MonetizationManager.showReadyAd(activity, getPlacement(adType), this);
    }

    public static NativeXAdapter getInstance() {
        return imHelper;
    }

    private static NativeXAdPlacement getPlacement(MLAdType adType) {
        return adType == MLAdType.AD_VIDEO ? NativeXAdPlacement.Level_Completed : NativeXAdPlacement.Pause_Menu_Screen;
    }

    @Override
    public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId) {
    }

    @Override
    public void onEvent(AdEvent adEvent, AdInfo adInfo, String message) {
        // Events that come before the first load have no listener to go to.
        if (cpmAdListener == null) {
            return;
        }
        // Any other event is ignored.
        switch (adEvent) {
            case FETCHED:
                cpmAdListener.cpmAdAvailable();
                break;
            case NO_AD:
            case ERROR:
                cpmAdListener.cpmAdFailedWithError(message, code);
                break;
            case DISPLAYED:
                cpmAdListener.cpmAdDidShow();
                break;
            case DISMISSED:
                cpmAdListener.cpmAdDidHide();
                break;
        }
    }
}
