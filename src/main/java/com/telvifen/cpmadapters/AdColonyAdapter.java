/*
 * Adapts AdColony video ads to an MLCPMNetoworkCallback. The constructor configures the SDK with
 * an app id and zone picked by the test and COPPA flags, and records itself as the instance that
 * getInstance returns. loadInterstitialAd builds a video ad for the matching zone, makes this
 * adapter its listener and reports availability at once from isReady. showAd plays the ad from the
 * last load, and the SDK's later events go to the callback and code stored by that load.
 */
package com.telvifen.cpmadapters;

import android.app.Activity;
import android.content.Context;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.telvifen.interfaces.MLCPMNetoworkCallback;

public class AdColonyAdapter implements AdColonyAdListener {
    /**
     * Holds the most recently built adapter; it is null before the first construction, and a later
     * construction replaces it.
     */
    private static AdColonyAdapter imHelper;
    private AdColonyVideoAd ad;
    private Context mContext;
    private String code;
    private MLCPMNetoworkCallback cpmAdListener;

    /**
     * The context is cast to Activity for configure, so passing a plain Context throws
     * ClassCastException here.
     */
    public AdColonyAdapter(Context context, boolean isCoppaComplied, boolean isTestMode) {
        this.mContext = context;

        imHelper = this;

        if (isTestMode) {
            if (isCoppaComplied) {
                AdColony.configure((Activity)mContext, "version:1.0;store:google;", "YOUR_ADCOLONY_APP_ID_TEST_COPPA", "YOUR_ADCOLONY_ZONE_ID_TEST_COPPA");
            } else {
                AdColony.configure((Activity)mContext, "version:1.0;store:google;", "YOUR_ADCOLONY_APP_ID_TEST", "YOUR_ADCOLONY_ZONE_ID_TEST");
            }
        } else {
            if (isCoppaComplied) {
                AdColony.configure((Activity)mContext, "version:1.0;store:google;", "YOUR_ADCOLONY_APP_ID_COPPA", "YOUR_ADCOLONY_ZONE_ID_COPPA");
            } else {
                AdColony.configure((Activity)mContext, "version:1.0;store:google;", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
            }
        }
    }

    public void loadInterstitialAd(boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        // These four branches mirror the constructor's, so the zone here matches a configured one
        // only when both calls get the same flags.
        if (isTestMode) {
            if (isCoppaComplied) {
                ad = new AdColonyVideoAd("YOUR_ADCOLONY_ZONE_ID_TEST_COPPA");
            } else {
                ad = new AdColonyVideoAd("YOUR_ADCOLONY_ZONE_ID_TEST");
            }
        } else {
            if (isCoppaComplied) {
                ad = new AdColonyVideoAd("YOUR_ADCOLONY_ZONE_ID_COPPA");
            } else {
                ad = new AdColonyVideoAd("YOUR_ADCOLONY_ZONE_ID");
            }
        }
        ad.withListener(this);
        // The result comes from isReady right now, not from a later SDK callback, so each load
        // reports exactly one of available or failed.
        if (ad.isReady()) {
            cpmAdListener.cpmAdAvailable();
        } else {
            cpmAdListener.cpmAdFailedWithError("No ad found.", code);
        }
    }

    /**
     * Needs a prior loadInterstitialAd, because ad is null until then and show would throw
     * NullPointerException.
     */
    public void showAd() {
        ad.show();
    }

    public static AdColonyAdapter getInstance() {
        return imHelper;
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        // noFill marks an attempt that had no ad to play; any other finished attempt is reported
        // as the ad being hidden.
        if (ad.noFill()) {
            cpmAdListener.cpmAdFailedWithError("Error fetching AdColony Ad.", code);
        } else {
            cpmAdListener.cpmAdDidHide();
        }
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        cpmAdListener.cpmAdDidShow();

        // When the SDK marks the ad as skipped, hide is sent right after show.
        if (ad.skipped()) {
            cpmAdListener.cpmAdDidHide();
        }
    }
}
