/*
 * Loads an ad for one placement by trying a list of ad networks in order, one at a time, through
 * MLCPMNetworks, and forwards the outcome to the caller's listener. A single shared instance holds
 * the current placement, listeners and network list. getInstance resets the network index to zero
 * and init starts the first load. Each load arms a 30-second timer whose expiry posts a timeout
 * failure through the Handler. The inner AdListener handles available, shown, hidden and failed
 * results, moves to the next network on failure and, for a rewarded video, passes the reward from
 * the placement's ad map entry when the ad is hidden.
 */
package com.telvifen.activity;

import android.os.Handler;

import com.telvifen.TelvifenSDK;
import com.telvifen.enums.MLAdEventTrack;
import com.telvifen.enums.MLAdSubType;
import com.telvifen.enums.MLAdType;
import com.telvifen.enums.MLCPMNetworks;
import com.telvifen.enums.MLLogger;
import com.telvifen.interfaces.MLCPMNetoworkCallback;
import com.telvifen.interfaces.MLEventTrackCallback;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.network.MLWSConstant;
import com.telvifen.pojo.MLAdDetailsModel;
import com.telvifen.pojo.TelvifenRewardInfo;
import com.telvifen.utils.MLUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MLECPMHelper {
    /**
     * The constructor also stores itself here, so a direct new replaces the instance that
     * getInstance returns.
     */
    private static MLECPMHelper helper = null;
    private String adSource;
    private MLAdSubType adSubType;
    private MLAdType adType;
    private TelvifenAdListenerWithPlacementId adWithPid;
    private HashMap<String, MLAdDetailsModel> adMap = null;
    private TelvifenAdListener adListener = null;
    private String placementId = null;
    private String trackingCode = null;
    private boolean isCoppaComplied = false;
    private boolean isTestMode = false;
    private boolean isLogging = false;
    private Timer timer = null;
    private Handler handler = null;
    private AdListener cpmAdListener = null;
    private String[] cpmNetowrks = null;
    /**
     * Static position in cpmNetowrks of the network being tried. getInstance resets it and each
     * counted failure advances it.
     */
    private static int index = 0;
    /**
     * The timeout goes through the normal failure path. It passes the current adSource as the
     * code, so the match check passes and the fallback moves on.
     */
    Runnable failAd = new Runnable() {
        @Override
        public void run() {
            MLUtils.log("Ad Failed because of Timeout.", true, MLLogger.Error);
            MLECPMHelper.this.cpmAdListener.cpmAdFailedWithError("No ad found.", MLECPMHelper.this.adSource);
        }
    };

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the timeout runnable runs
     * on the thread that built the helper.
     */
    public MLECPMHelper() {
        helper = this;
        this.handler = new Handler();
    }

    /**
     * Each call resets index to 0, so calling getInstance before init makes loading start from the
     * first network.
     */
    public static MLECPMHelper getInstance() {
        if (helper == null) {
            helper = new MLECPMHelper();
        }
        index = 0;
        return helper;
    }

    /**
     * adNetworks must hold at least one entry and is tried in array order. If both listeners are
     * given, adListener receives the callbacks.
     */
    public void init(String[] adNetworks, String placementId, String trackingCode, MLAdType adType, MLAdSubType adSubType, TelvifenAdListener adListener, TelvifenAdListenerWithPlacementId adListenerWithPid, boolean isLogging) {
        this.cpmNetowrks = adNetworks;
        this.placementId = placementId;
        this.trackingCode = trackingCode;
        this.adType = adType;
        this.adSubType = adSubType;
        this.adListener = adListener;
        this.adWithPid = adListenerWithPid;
        this.isCoppaComplied = MLWSConstant.getCoppaComplied();
        this.isTestMode = MLWSConstant.getTestMode();
        this.isLogging = isLogging;
        this.adSource = this.cpmNetowrks[index];
        fetchAd(this.adSource);
    }

    /**
     * Shows through the network that last loaded, and passes the current listener so that show and
     * hide results arrive there.
     */
    public void showAd(MLAdType adType) {
        MLCPMNetworks.showNetworkAd(this.adSource, adType, this.cpmAdListener);
    }

    private void fetchAd(String adSource) {
        // A fresh listener is made for each attempt. All listener instances read the same shared
        // adSource, so the code check in cpmAdFailedWithError decides which failures count. An ad
        // counts only when the current attempt's listener reports it.
        this.cpmAdListener = new AdListener();
        // Clearing first keeps at most one timeout pending per helper.
        clearTimer();
        this.timer = new Timer();
        // Treat the load as failed if the network has not answered within 30 seconds.
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MLECPMHelper.this.handler.post(MLECPMHelper.this.failAd);
            }
        }, 30000L);
        MLCPMNetworks.loadNetworkAd(this.adType, adSource, this.isCoppaComplied, this.isTestMode, this.cpmAdListener);
    }

    /**
     * Also removes an already-posted timeout that has not yet run, but only when a timer exists.
     */
    private void clearTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
            if (this.handler != null) {
                this.handler.removeCallbacks(this.failAd);
            }
        }
    }

    public class AdListener implements MLCPMNetoworkCallback {
        public AdListener() {
        }

        @Override
        public void cpmAdDidShow() {
            MLECPMHelper.this.clearTimer();
            MLUtils.logEntry(MLECPMHelper.this.isLogging, MLECPMHelper.this.adSource, MLECPMHelper.this.isCoppaComplied, MLECPMHelper.this.isTestMode, true, "Ad Showed.");
            // The impression result is ignored, since every callback method is empty.
            MLAdEventTrack.EventTypeImpression.telvifenAdTrackingMethod(MLECPMHelper.this.adSource, MLECPMHelper.this.trackingCode, MLECPMHelper.this.placementId, new MLEventTrackCallback() {
                @Override
                public void onEventVideoViewTrack(boolean isSuccess) {
                }

                @Override
                public void onEventImpressionTrack(boolean isSuccess) {
                }

                @Override
                public void onEventClickTrack(boolean isSuccess) {
                }
            });
            if (MLECPMHelper.this.adListener != null) {
                MLUtils.log("Ad has shown.", MLLogger.Info);
                MLECPMHelper.this.adListener.adDidShow();
                return;
            }
            MLUtils.log("Ad has shown for placement ID : " + MLECPMHelper.this.placementId, MLLogger.Info);
            MLECPMHelper.this.adWithPid.adDidShowForPlacementId(MLECPMHelper.this.placementId);
        }

        @Override
        public void cpmOnRewardReceived(TelvifenRewardInfo rewardDetail) {
        }

        @Override
        public void cpmAdAvailable() {
            // A network that answers after its timeout moved the fallback on is ignored.
            if (this != MLECPMHelper.this.cpmAdListener) {
                return;
            }
            MLECPMHelper.this.clearTimer();
            MLECPMHelper.this.adMap = TelvifenSDK.getAdMapInstance();
            if (MLECPMHelper.this.adMap != null && MLECPMHelper.this.adMap.get(MLECPMHelper.this.placementId) != null) {
                MLECPMHelper.this.adMap.get(MLECPMHelper.this.placementId).setIsAdLoaded(true);
                MLECPMHelper.this.adMap.get(MLECPMHelper.this.placementId).setAdSource(MLECPMHelper.this.adSource);
            } else {
                // The map is fetched again here, and the entry is updated only if it is present.
                MLECPMHelper.this.adMap = TelvifenSDK.getAdMapInstance();
                if (MLECPMHelper.this.adMap.get(MLECPMHelper.this.placementId) != null) {
                    MLECPMHelper.this.adMap.get(MLECPMHelper.this.placementId).setIsAdLoaded(true);
                    MLECPMHelper.this.adMap.get(MLECPMHelper.this.placementId).setAdSource(MLECPMHelper.this.adSource);
                }
            }
            if (MLECPMHelper.this.adListener != null) {
                MLUtils.log("Ad Success for = " + MLECPMHelper.this.adSource, true, MLLogger.Error);
                MLUtils.log("New ad available to show.", MLLogger.Info);
                MLECPMHelper.this.adListener.adAvailable();
                return;
            }
            MLECPMHelper.this.adWithPid.adAvaialbleForPlacementId(MLECPMHelper.this.placementId);
        }

        @Override
        public void cpmAdDidHide() {
            MLECPMHelper.this.clearTimer();
            if (MLECPMHelper.this.adListener != null) {
                MLUtils.log("Ad is hidden.", MLLogger.Info);
                MLECPMHelper.this.adListener.adDidHide();
            } else {
                MLUtils.log("Ad is hidden for placement ID : " + MLECPMHelper.this.placementId, MLLogger.Info);
                MLECPMHelper.this.adWithPid.adDidHideForPlacementId(MLECPMHelper.this.placementId);
            }
            if (MLECPMHelper.this.adType == MLAdType.AD_VIDEO && MLECPMHelper.this.adSubType == MLAdSubType.AD_REWARDED) {
                TelvifenRewardInfo rewardDetail = new TelvifenRewardInfo();
                rewardDetail.setRewardName(MLECPMHelper.this.adMap.get(MLECPMHelper.this.placementId).getRewardItemName());
                rewardDetail.setRewardCount(MLECPMHelper.this.adMap.get(MLECPMHelper.this.placementId).getRewardCount());
                if (MLECPMHelper.this.adMap.get(MLECPMHelper.this.placementId).getRewardItemName().trim().length() > 0 && MLECPMHelper.this.adMap.get(MLECPMHelper.this.placementId).getRewardCount() > 0) {
                    if (MLECPMHelper.this.adListener != null) {
                        MLECPMHelper.this.adListener.onRewardReceived(rewardDetail);
                    } else {
                        MLECPMHelper.this.adWithPid.onRewardReceived(rewardDetail);
                    }
                }
            }
        }

        @Override
        public void cpmAdFailedWithError(String errorMessage, String code) {
            if (MLECPMHelper.this.adSource.equals(code)) {
                MLECPMHelper.this.clearTimer();
                MLUtils.log(String.valueOf(MLECPMHelper.this.adSource) + " - " + errorMessage, true, MLLogger.Error);
                MLUtils.logEntry(MLECPMHelper.this.isLogging, MLECPMHelper.this.adSource, MLECPMHelper.this.isCoppaComplied, MLECPMHelper.this.isTestMode, false, errorMessage);
                // Fall back to the next configured network.
                MLECPMHelper.index++;
                if (MLECPMHelper.index < MLECPMHelper.this.cpmNetowrks.length) {
                    MLECPMHelper.this.adSource = MLECPMHelper.this.cpmNetowrks[MLECPMHelper.index];
                    // A null or blank entry ends the chain with a failure and does not skip to the
                    // next network.
                    if (MLECPMHelper.this.adSource != null && MLECPMHelper.this.adSource.trim().length() > 0) {
                        MLECPMHelper.this.fetchAd(MLECPMHelper.this.adSource);
                    } else if (MLECPMHelper.this.adListener != null) {
                        MLUtils.log("Ad failed to load.", MLLogger.Info);
                        MLECPMHelper.this.adListener.adFailedWithError("No ad found.");
                    } else {
                        MLUtils.log("Ad failed to load for placement ID", MLLogger.Info);
                        MLECPMHelper.this.adWithPid.adFailedForPlacementId(MLECPMHelper.this.placementId, "No ad found.");
                    }
                } else if (MLECPMHelper.this.adListener != null) {
                    MLECPMHelper.this.adListener.adFailedWithError("No ad found.");
                } else {
                    MLECPMHelper.this.adWithPid.adFailedForPlacementId(MLECPMHelper.this.placementId, "No ad found.");
                }
            }
        }
    }
}
