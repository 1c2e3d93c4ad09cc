/*
 * Adapts AppLovin interstitials to an MLCPMNetoworkCallback. The constructor sets the SDK to
 * auto-preload interstitial-size regular and reward ads and gets the SDK instance for the
 * activity. loadInterstitialAd starts no request of its own. If a preloaded ad is ready, it
 * creates a dialog whose listeners forward load and display events; otherwise it reports failure
 * at once. showAd shows any ready ad through the static show call, not through the dialog.
 */
package com.telvifen.cpmadapters;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.telvifen.interfaces.MLCPMNetoworkCallback;

public class AppLovinAdapter {
    private static AppLovinAdapter imHelper;
    private Activity activity;
    private MLCPMNetoworkCallback cpmAdListener;
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    private AppLovinSdk sdk;

    public AppLovinAdapter(Activity context, boolean isCoppaComplied, boolean isTestMode) {
        this.activity = context;

        imHelper = this;

        AppLovinSdkSettings settings = new AppLovinSdkSettings();
        // The load method below only checks whether an ad is ready, so these preload settings
        // decide which ads can become ready at all.
        settings.setAutoPreloadSizes("INTER");
        settings.setAutoPreloadTypes("REGULAR,REWARD");

        String applicationKey = "YOUR_APPLOVIN_SDK_KEY";
        // The SDK instance is tied to this key, these settings and the activity, and later create
        // calls use it.
        sdk = AppLovinSdk.getInstance(applicationKey, settings, activity);
    }

    /**
     * code is final because the anonymous load listener captures it, and unlike the other adapters
     * this class does not keep it in a field.
     */
    public void loadInterstitialAd(boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener, final String code) {
        this.cpmAdListener = cpmAdListener;

        // When an ad is ready, the result arrives later through the dialog's listeners; when none
        // is ready, failure is reported before this method returns.
        if(AppLovinInterstitialAd.isAdReadyToDisplay(activity)) {
            interstitialAdDialog = AppLovinInterstitialAd.create(sdk, activity);
            interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    // Reads the adapter's field, which each load replaces, so a listener from an
                    // earlier load reports to the newest callback but with the code it captured.
                    AppLovinAdapter.this.cpmAdListener.cpmAdAvailable();
                }

                @Override
                public void failedToReceiveAd(int i) {
                    // Look at AppLovinErrorCodes for the list of error codes
                    if (i == 204) {
                        // Code 204 gets the fixed no-fill text; any other code goes into the
                        // message, so -1 becomes "Interstitial failed to load with error code -1".
                        AppLovinAdapter.this.cpmAdListener.cpmAdFailedWithError("No-fill: No ads are currently available for this device/country", code);
                    } else {
                        AppLovinAdapter.this.cpmAdListener.cpmAdFailedWithError("Interstitial failed to load with error code " + i, code);
                    }
                }
            });
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    AppLovinAdapter.this.cpmAdListener.cpmAdDidShow();
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    AppLovinAdapter.this.cpmAdListener.cpmAdDidHide();
                }
            });
            // Click and video playback events have empty handlers, so none of them reaches the
            // callback.
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {

                }
            });
            interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {

                }
            });
        } else {
            this.cpmAdListener.cpmAdFailedWithError("No ad ready to be displayed.", code);
        }
    }

    public void showAd() {
        // Nothing happens when no ad is ready, and the callback is not told.
        if(AppLovinInterstitialAd.isAdReadyToDisplay(activity)) {
            AppLovinInterstitialAd.show(activity);
        }
    }

    public static AppLovinAdapter getInstance() {
        return imHelper;
    }
}
