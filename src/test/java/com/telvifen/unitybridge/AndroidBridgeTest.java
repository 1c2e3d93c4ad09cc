/*
 * Checks that AndroidBridge, the singleton used from Unity, forwards calls to the SDK and passes
 * each SDK callback on as a message. Messages are read back from the log under tag "Unity" in the
 * form TelvifenEvents.method(message), and unityHeard matches them exactly. A single test walks
 * through version, log settings, init, and cache, show and close for both a default interstitial
 * and a video placement. The steps run in order because each relies on the SDK state the previous
 * one left.
 */
package com.telvifen.unitybridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.telvifen.SdkTestBase;
import com.telvifen.TelvifenSDK;
import com.telvifen.activity.MLCustomVideoPlayer;
import com.telvifen.activity.MLInterstitialActivity;
import com.telvifen.activity.MLVideoActivity;
import com.telvifen.activity.MLVideoEndCardActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

public class AndroidBridgeTest extends SdkTestBase {

    private static boolean unityHeard(String method, String message) {
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals("TelvifenEvents." + method + "(" + message + ")"));
    }

    private static void awaitUnity(String method, String message) {
        await(() -> unityHeard(method, message));
    }

    @Test
    public void everyCallAndCallbackReachesUnity() {
        // The bridge is given the test's activity through UnityPlayer.currentActivity, so the
        // screens it starts can be read from that activity.
        UnityPlayer.currentActivity = activity;
        AndroidBridge bridge = AndroidBridge.getInstance();
        assertEquals("1.1", bridge.getSdkVersion());
        bridge.shouldShowLog(false);
        // shouldShowLog on the bridge sets isLogEnabled on the SDK's shared instance.
        assertFalse(TelvifenSDK.getInstance().isLogEnabled);
        bridge.shouldShowLog(true);
        bridge.setTelviFenLogLevel(16);

        // The empty-key failure is checked without waiting, so it is sent before initSDKWithAppKey
        // returns. Its full text is matched.
        bridge.initSDKWithAppKey("", "unity-user");
        assertTrue(unityHeard("telvifenInitSdkFailedWithError",
                "Your Application Key is missing. Kindly provide Application Key for your app from telvifen developer\u2019s portal."));
        bridge.initSDKWithAppKey("stockninja-key", "unity-user");
        // Callbacks with no arguments are sent with an empty message.
        awaitUnity("telvifenInitSdkSuccessful", "");

        bridge.cacheAd();
        awaitUnity("adAvailable", "");
        assertTrue(bridge.isAdAvailable());
        bridge.showAd();
        MLInterstitialActivity interstitial = startedActivity(activity, MLInterstitialActivity.class);
        awaitUnity("adDidShow", "");
        // The second ImageView closes the interstitial.
        views(interstitial, ImageView.class).get(1).performClick();
        awaitUnity("adDidHide", "");

        bridge.cacheAdWithPlacementId("mft_video");
        awaitUnity("adAvaialbleForPlacementId", "mft_video");
        assertTrue(bridge.isAdAvailableForPlacementId("mft_video"));
        bridge.showAdWithPlacementId("mft_video");
        MLVideoActivity video = startedActivity(activity, MLVideoActivity.class);
        ShadowVideoView device = shadowOf(views(video, MLCustomVideoPlayer.class).get(0));
        device.setDuration(1000);
        device.getOnPreparedListener().onPrepared(new MediaPlayer());
        awaitUnity("adDidShowForPlacementId", "mft_video");
        // The reward is sent as a JSON object holding the reward name and amount.
        awaitUnity("onRewardReceived", "{\"placement_reward_name\":\"Coins\",\"placement_reward_amount\":50}");
        device.getOnCompletionListener().onCompletion(new MediaPlayer());
        MLVideoEndCardActivity endCard = startedActivity(video, MLVideoEndCardActivity.class);
        // The second clickable ImageView on the end card closes it.
        views(endCard, ImageView.class).stream().filter(v -> v.hasOnClickListeners()).skip(1).findFirst().get().performClick();
        awaitUnity("adDidHideForPlacementId", "mft_video");

        // The SDK reports ads that failed to load, in both forms.
        bridge.adFailedForPlacementId("mft_video", "No ad found.");
        assertTrue(unityHeard("adFailedForPlacementId", "mft_video"));
        // A null error is sent as an empty message.
        bridge.adFailedWithError(null);
        assertTrue(unityHeard("adFailedWithError", ""));
    }
}
