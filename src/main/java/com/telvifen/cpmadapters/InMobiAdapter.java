/*
 * Adapts InMobi interstitials to an MLCPMNetoworkCallback. The constructor initialises the SDK
 * with an account id and sets debug logging. Each loadInterstitialAd builds a new
 * InMobiInterstitial with this adapter as its listener and starts loading it. The listener methods
 * report loaded, failed, displayed and dismissed through the callback and code of that load, and
 * ignore user-left, reward and interaction events. showAd shows the interstitial from the last
 * load once it is ready.
 */
package com.telvifen.cpmadapters;

import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.telvifen.enums.MLAdType;
import com.telvifen.interfaces.MLCPMNetoworkCallback;

import java.util.Map;

public class InMobiAdapter implements InMobiInterstitial.InterstitialAdListener {
    /**
     * Replaced by each constructor call; getInstance returns the latest adapter, or null before
     * any.
     */
    private static InMobiAdapter imHelper;
    private InMobiInterstitial interstitialAd;
    private Context mContext;
    private String code;
    private MLCPMNetoworkCallback cpmAdListener;

    public InMobiAdapter(Context context, boolean isCoppaComplied, boolean isTestMode) {
        this.mContext = context;

        imHelper = this;

        InMobiSdk.init(mContext, "YOUR_INMOBI_ACCOUNT_ID");
        // Debug logging is set whatever isTestMode is.
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
    }

    public void loadInterstitialAd(MLAdType adType, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener, String code) {
        this.code = code;
        this.cpmAdListener = cpmAdListener;

        // Placement ids of the InMobi account
        if (adType == MLAdType.AD_INTERSTITIAL) {
            if (isTestMode) {
                if (isCoppaComplied) {
                    interstitialAd = new InMobiInterstitial(mContext, 0L, this);
                } else {
                    interstitialAd = new InMobiInterstitial(mContext, 0L, this);
                }
            } else {
                if (isCoppaComplied) {
                    interstitialAd = new InMobiInterstitial(mContext, 0L, this);
                } else {
                    interstitialAd = new InMobiInterstitial(mContext, 0L, this);
                }
            }
        } else {
            if (isTestMode) {
                if (isCoppaComplied) {
                    interstitialAd = new InMobiInterstitial(mContext, 0L, this);
                } else {
                    interstitialAd = new InMobiInterstitial(mContext, 0L, this);
                }
            } else {
                if (isCoppaComplied) {
                    interstitialAd = new InMobiInterstitial(mContext, 0L, this);
                } else {
                    interstitialAd = new InMobiInterstitial(mContext, 0L, this);
                }
            }
        }

        // A new object is made per load, so showAd reaches only the latest one, while earlier
        // objects still report to this adapter.
        interstitialAd.load();
    }

    /**
     * interstitialAd is null until the first load, so showAd needs a load first; an ad that is not
     * ready is skipped and no callback fires.
     */
    public void showAd() {
        if(interstitialAd.isReady())
        {
            interstitialAd.show();
        }
    }

    public static InMobiAdapter getInstance() {
        return imHelper;
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        cpmAdListener.cpmAdAvailable();
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The request status message is sent with the code from the latest load.
        cpmAdListener.cpmAdFailedWithError(inMobiAdRequestStatus.getMessage(), code);
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        cpmAdListener.cpmAdDidShow();
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        cpmAdListener.cpmAdDidHide();
    }
}
