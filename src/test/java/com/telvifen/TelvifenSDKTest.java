/*
 * Tests the TelvifenSDK end to end against the local ad server. Each test initialises the SDK with
 * an app key, caches and shows an ad by default or by placement id, and then clicks the activity
 * the SDK launched as a user would. The screen that opens (image interstitial, video with end
 * card, web view) follows from the ad data the server returns for that key and placement. Results
 * are checked in three ways: recorded listener events, tracking flags on entries of the SDK's
 * static ad map, and the intents the ad screens start. Video playback is simulated through the
 * ShadowVideoView listeners, and private static SDK state is read or set by reflection.
 */
package com.telvifen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telvifen.activity.MLCustomVideoPlayer;
import com.telvifen.activity.MLInterstitialActivity;
import com.telvifen.activity.MLVideoActivity;
import com.telvifen.activity.MLVideoEndCardActivity;
import com.telvifen.activity.MLWebViewActivity;
import com.telvifen.activity.MLWebViewActivitySample;
import com.telvifen.enums.MLLogger;
import com.telvifen.network.MLWSConstant;
import com.telvifen.utils.MLViewConstants;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.nexage.sourcekit.vast.VASTPlayer;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

public class TelvifenSDKTest extends SdkTestBase {
    /**
     * The ad map key under which an ad cached without a placement id is stored, as read after
     * cacheAd.
     */
    private static final String DEFAULT = "m_o_b_l_y_f_d_e_f_a_u_l_t_a_d";
    /**
     * The player passed to the video's prepared listener by play. The rewarded-video test later
     * reads its volumes.
     */
    private MediaPlayer media;

    @Test
    public void initReportsSuccessForAKnownKey() {
        init("stockninja-key");
        assertEquals("[initSuccessful]", events.toString());
        // A successful init also leaves a non-empty secret token, which the server's event lines
        // carry.
        assertFalse(MLWSConstant.getSecretToken().isEmpty());
    }

    @Test
    public void initReportsAnEmptyKeyAndARefusedKey() {
        // Each init waits only for its own init event, so the two failures are recorded in order.
        init("");
        init("no-such-key");
        // Exactly two events, so neither key also produced a success. The prefix checks leave the
        // rest of each message unpinned.
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("initFailed:Your Application Key is missing."));
        assertTrue(events.get(1).startsWith("initFailed:Telvifen SDK initialisation failed"));
    }

    @Test
    public void defaultInterstitialIsShownTrackedAndClickedThrough() {
        TelvifenSDK sdk = init("stockninja-key");
        sdk.cacheAd(this);
        awaitEvent("available");
        // The ad stays available from the "available" event until it is shown.
        assertTrue(sdk.isAdAvailable());
        sdk.showAd();
        MLInterstitialActivity ad = startedActivity(activity, MLInterstitialActivity.class);
        awaitEvent("shown");
        // Both the full-screen flag and the keep-screen-on flag must be set on the ad's window.
        assertFullScreenAndAwake(ad);
        assertEquals(MLViewConstants.DOWNLOAD_INSTALL_NOW_TEXT, withText(ad, MLViewConstants.DOWNLOAD_INSTALL_NOW_TEXT).getText());
        // Impression tracking finishes asynchronously, so the flag on the ad map entry is polled.
        await(() -> TelvifenSDK.getAdMapInstance().get(DEFAULT).isImpressionEventTracked());
        // Clicking the ad image hides the ad and opens the store page from the ad data.
        ad.findViewById(MLViewConstants.INTERSTITIAL_AD_IMAGE_ID).performClick();
        awaitEvent("hidden");
        assertEquals("market://details?id=com.example.deluxe", shadowOf(ad).getNextStartedActivity().getDataString());
        await(() -> TelvifenSDK.getAdMapInstance().get(DEFAULT).isClickEventTracked());
        // Once shown, the ad is no longer available; another showAd needs a new cacheAd first.
        assertFalse(sdk.isAdAvailable());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void portalInterstitialForAPlacementClosesWithoutAClick() {
        TelvifenSDK sdk = init("stockninja-key");
        sdk.cacheAdWithPlacementId("portal", this);
        awaitEvent("available:portal");
        assertTrue(sdk.isAdAvailableForPlacementId("portal"));
        sdk.showAdWithPlacementId("portal");
        MLInterstitialActivity ad = startedActivity(activity, MLInterstitialActivity.class);
        awaitEvent("shown:portal");
        // The second ImageView in traversal order is clicked. It closes the ad without counting a
        // click, as the click flag checked below shows.
        views(ad, ImageView.class).get(1).performClick();
        awaitEvent("hidden:portal");
        assertFalse(TelvifenSDK.getAdMapInstance().get("portal").isClickEventTracked());
        assertFalse(sdk.isAdAvailableForPlacementId("portal"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void rewardedVideoPlaysThenEndCardReplaysAndInstalls() throws Exception {
        TelvifenSDK sdk = init("stockninja-key");
        sdk.cacheAdWithPlacementId("mft_video", this);
        awaitEvent("available:mft_video");
        // The video is downloaded before "available" is reported, and getVideoUrl returns the
        // local file's path.
        String video = TelvifenSDK.getAdMapInstance().get("mft_video").getVideoUrl();
        assertTrue(new File(video).length() > 0);
        sdk.showAdWithPlacementId("mft_video");
        MLVideoActivity player = startedActivity(activity, MLVideoActivity.class);
        ShadowVideoView device = play(player);
        awaitEvent("shown:mft_video");
        // The reward event is expected while the video is still playing, before completion is
        // simulated.
        awaitEvent("reward:Coins=50");
        assertFullScreenAndAwake(player);
        Point screen = new Point();
        player.getWindowManager().getDefaultDisplay().getSize(screen);
        // The player view is stretched to the screen width in pixels.
        assertEquals(screen.x, views(player, MLCustomVideoPlayer.class).get(0).getLayoutParams().width);
        // The first visible, clickable ImageView is the mute toggle. Clicking it hides that view,
        // and clicking the next visible, clickable one brings it back.
        ImageView unmuted = views(player, ImageView.class).stream().filter(v -> v.getVisibility() == View.VISIBLE
                && v.hasOnClickListeners()).findFirst().get();
        unmuted.performClick();
        assertEquals(View.INVISIBLE, unmuted.getVisibility());
        views(player, ImageView.class).stream().filter(v -> v.getVisibility() == View.VISIBLE
                && v.hasOnClickListeners()).findFirst().get().performClick();
        assertEquals(View.VISIBLE, unmuted.getVisibility());
        // After the toggles, the player's left and right volumes are equal.
        assertEquals(shadowOf(media).getLeftVolume(), shadowOf(media).getRightVolume(), 0f);
        // Completion is reported with a fresh MediaPlayer, not the one from play.
        device.getOnCompletionListener().onCompletion(new MediaPlayer());
        await(() -> TelvifenSDK.getAdMapInstance().get("mft_video").isVideoViewEventTracked());

        // The end card is started by the player activity, not by the app's activity.
        MLVideoEndCardActivity endCard = startedActivity(player, MLVideoEndCardActivity.class);
        assertFullScreenAndAwake(endCard);
        // The first clickable ImageView on the end card is the replay control; its intent carries
        // isReplay=true.
        views(endCard, ImageView.class).stream().filter(v -> v.hasOnClickListeners()).findFirst().get().performClick();
        Intent replay = shadowOf(endCard).getNextStartedActivity();
        assertTrue(replay.getBooleanExtra("isReplay", false));
        withText(endCard, "INSTALL NOW!").performClick();
        assertEquals("market://details?id=com.example.runner", shadowOf(endCard).getNextStartedActivity().getDataString());
        awaitEvent("hidden:mft_video");
        await(() -> TelvifenSDK.getAdMapInstance().get("mft_video").isClickEventTracked());
        // The reward was reported once, across playback, completion and the end card.
        assertEquals(1, Collections.frequency(events, "reward:Coins=50"));
    }

    @Test
    public void skippableVideoSkipsToTheEndCardAndCloses() {
        TelvifenSDK sdk = init("video-app-key");
        sdk.cacheAd(this);
        awaitEvent("available");
        sdk.showAd();
        MLVideoActivity player = startedActivity(activity, MLVideoActivity.class);
        play(player);
        awaitEvent("shown");
        // A touch-down on the video opens the click-through page and tracks a click while skipping
        // is still disabled.
        views(player, MLCustomVideoPlayer.class).get(0).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("https://www.example.com/ninja", shadowOf(player).getNextStartedActivity().getDataString());
        await(() -> TelvifenSDK.getAdMapInstance().get(DEFAULT).isClickEventTracked());
        assertFalse(MLVideoActivity.skipText.isEnabled());
        // The skip countdown waits while the video is paused.
        MLCustomVideoPlayer video = views(player, MLCustomVideoPlayer.class).get(0);
        video.onMediaPause();
        // Waits 1.5 seconds of wall clock while paused; the skip control must stay disabled for
        // that time.
        long resume = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > resume);
        assertFalse(MLVideoActivity.skipText.isEnabled());
        video.onMediaResume();
        // After resume, the countdown continues until skip becomes enabled, within await's ten
        // seconds.
        await(() -> MLVideoActivity.skipText.isEnabled());
        // Skip starts the end card and finishes the player.
        MLVideoActivity.skipText.performClick();
        MLVideoEndCardActivity endCard = startedActivity(player, MLVideoEndCardActivity.class);
        assertTrue(player.isFinishing());
        // The skip has reported the hide already; the end card's close reports it again.
        assertEquals(1, Collections.frequency(events, "hidden"));
        // The second clickable ImageView on the end card closes it.
        views(endCard, ImageView.class).stream().filter(v -> v.hasOnClickListeners()).skip(1).findFirst().get().performClick();
        assertEquals(2, Collections.frequency(events, "hidden"));
        assertTrue(endCard.isFinishing());
    }

    @Test
    public void htmlAdShowsInAWebViewAndHidesInBothForms() {
        TelvifenSDK sdk = init("html-app-key");
        sdk.cacheAd(this);
        awaitEvent("available");
        sdk.showAd();
        MLWebViewActivity ad = startedActivity(activity, MLWebViewActivity.class);
        String html = TelvifenSDK.getAdMapInstance().get(DEFAULT).getHtml();
        assertTrue(html.contains("#"));
        // The cached HTML is loaded into the WebView unchanged, through loadDataWithBaseURL; the
        // '#' check above confirms it was not cut short at that character.
        assertEquals(html, shadowOf(views(ad, WebView.class).get(0)).getLastLoadDataWithBaseURL().data);
        String trackingCode = TelvifenSDK.getAdMapInstance().get(DEFAULT).getTrackingCode();
        // The server logs an impression event line that carries the SDK's secret token and the
        // ad's tracking code.
        awaitServer("EVENT cpm/impression secret_token=" + MLWSConstant.getSecretToken() + " tracking_code=" + trackingCode);
        // The first ImageView closes the HTML ad.
        views(ad, ImageView.class).get(0).performClick();
        awaitEvent("hidden");

        sdk.cacheAdWithPlacementId("html", this);
        awaitEvent("available:html");
        sdk.showAdWithPlacementId("html");
        ad = startedActivity(activity, MLWebViewActivity.class);
        views(ad, ImageView.class).get(0).performClick();
        awaitEvent("hidden:html");

        // An app without a plain listener can still close the default ad.
        sdk.setTelvifenAdListener(null);
        sdk.showAd();
        ad = startedActivity(activity, MLWebViewActivity.class);
        views(ad, ImageView.class).get(0).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void vastAdPlaysAndRecordsItsClick() throws Exception {
        TelvifenSDK placementSdk = init("stockninja-key");
        placementSdk.cacheAdWithPlacementId("vast", this);
        awaitEvent("available:vast");
        // Reaches the listener of the VAST player cached for placement "vast" through the private
        // vastPlayers map. The test then calls vastClick as the player would.
        VASTPlayer.VASTPlayerListener vast = (VASTPlayer.VASTPlayerListener) field(((Map<?, ?>) field(placementSdk, "vastPlayers")).get("vast"), "listener");
        vast.vastClick();
        // After the click, the placement is no longer available.
        await(() -> !placementSdk.isAdAvailableForPlacementId("vast"));

        // Two VAST ads cached, and the data gives no skip duration: each plays with its own callbacks.
        events.clear();
        TelvifenSDK sdk = init("vast-app-key");
        sdk.cacheAd(this);
        awaitEvent("available");
        sdk.cacheAdWithPlacementId("vast", this);
        awaitEvent("available:vast");
        sdk.showAd();
        awaitEvent("shown");
        awaitEvent("hidden");
        // The default ad's hide does not also report a hide for the "vast" placement.
        assertFalse(events.contains("hidden:vast"));
    }

    @Test
    public void placementWithoutAnAdReportsTheServersMessage() {
        TelvifenSDK sdk = init("stockninja-key");
        sdk.cacheAdWithPlacementId("nothing-here", this);
        // The server's message is passed through whole inside the placement's failure event.
        awaitEvent("failed:nothing-here:No ad is available for placement nothing-here.");
        assertFalse(sdk.isAdAvailableForPlacementId("nothing-here"));
    }

    @Test
    public void inMobiHtmlTestAdInBothForms() {
        TelvifenSDK sdk = init("stockninja-key");
        sdk.cacheInMobiHtmlAd(this);
        awaitEvent("available");
        sdk.showInMobiHtmlAd();
        MLWebViewActivitySample ad = startedActivity(activity, MLWebViewActivitySample.class);
        views(ad, ImageView.class).get(0).performClick();
        awaitEvent("hidden");

        // The form with a placement id reports through the placement callbacks; the form without
        // one reports through the plain callbacks.
        sdk.cacheInMobiHtmlAd("inm", this);
        awaitEvent("available:inm");
        sdk.showInMobiHtmlAd("inm");
        ad = startedActivity(activity, MLWebViewActivitySample.class);
        views(ad, ImageView.class).get(0).performClick();
        awaitEvent("hidden:inm");
    }

    @Test
    public void noAdIsShownInTheBackgroundAndALongAbsenceMakesANewSession() throws Exception {
        TelvifenSDK sdk = init("stockninja-key");
        // Keeps the session id so the check after the long absence can see it change.
        String session = MLWSConstant.getSessionId();
        sdk.cacheAd(this);
        awaitEvent("available");

        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        // passTime always returns true, so the condition is just the flag. Each poll advances the
        // clock one second so the SDK's state check runs again.
        await(() -> passTime() && staticFlag("isBackground"));
        sdk.showAd();
        // While the app is in the background, showAd starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Field since = TelvifenSDK.class.getDeclaredField("sBackgroundingTime");
        since.setAccessible(true);
        // Backdates the moment the app went to the background by 31 seconds, long enough for the
        // return to count as a new session.
        since.setLong(null, System.currentTimeMillis() - 31000);
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        await(() -> passTime() && !staticFlag("isBackground"));
        assertNotEquals(session, MLWSConstant.getSessionId());
        sdk.showAd();
        // The ad cached before going to the background is still shown after the return.
        startedActivity(activity, MLInterstitialActivity.class);
    }

    @Test
    public void onDestroyDeletesTheCachedVideo() {
        TelvifenSDK sdk = init("video-app-key");
        sdk.cacheAd(this);
        awaitEvent("available");
        File video = new File(TelvifenSDK.getAdMapInstance().get(DEFAULT).getVideoUrl());
        assertTrue(video.exists());
        // onDestroy deletes the cached video file and clears the static ad map.
        sdk.onDestroy();
        assertFalse(video.exists());
        assertNull(TelvifenSDK.getAdMapInstance());

        // A new SDK has no ad to show until it caches one.
        sdk = init("video-app-key");
        sdk.showAd();
        sdk.showAdWithPlacementId("mft_video");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logMaskAndSwitchDecideWhatIsPrinted() {
        TelvifenSDK sdk = new TelvifenSDK(activity);
        sdk.setSDKListener(this);
        sdk.setTelviFenLogLevel(MLLogger.ERROR_LOG);
        // Init is called here only to make the SDK print its version line. With the mask set to
        // ERROR_LOG alone, the line is not printed.
        sdk.initSDKWithAppKey(activity, "", "user-1");
        assertFalse(logged("Telvifen SDK Version = 1.1"));
        sdk.setTelviFenLogLevel(MLLogger.INFO_LOG | MLLogger.ERROR_LOG);
        // INFO_LOG is now in the mask, but the switch is off, so the line is still not printed.
        sdk.shouldShowLog(false);
        sdk.initSDKWithAppKey(activity, "", "user-1");
        assertFalse(logged("Telvifen SDK Version = 1.1"));
        sdk.shouldShowLog(true);
        sdk.initSDKWithAppKey(activity, "", "user-1");
        assertTrue(logged("Telvifen SDK Version = 1.1"));
        sdk.setTelviFenLogLevel(MLLogger.VERBOSE_LOG);
    }

    private static boolean logged(String message) {
        // Matches an exact message under the SDK's log tag "com.telvifen".
        return ShadowLog.getLogsForTag("com.telvifen").stream().anyMatch(l -> l.msg.equals(message));
    }

    /** Plays the device's part: the video is prepared and starts. */
    private ShadowVideoView play(MLVideoActivity player) {
        ShadowVideoView device = shadowOf(views(player, MLCustomVideoPlayer.class).get(0));
        // The duration is set before the prepared callback so the activity sees 1000 ms when it
        // prepares.
        device.setDuration(1000);
        media = new MediaPlayer();
        // Calls the prepared listener the activity registered, as the device would when the video
        // is ready.
        device.getOnPreparedListener().onPrepared(media);
        return device;
    }

    private static void assertFullScreenAndAwake(android.app.Activity screen) {
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masks the window flags so that other flags don't matter and both wanted flags must be
        // present.
        assertEquals(flags, screen.getWindow().getAttributes().flags & flags);
    }

    private void setImportance(int importance) {
        // Reports a single running process for this app, with the given importance and the app's
        // own pid and uid; the SDK's foreground check reads it from the ActivityManager.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), android.os.Process.myPid(), null);
        process.uid = android.os.Process.myUid();
        process.importance = importance;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    /** Lets a second of the app's clock pass, so the state watcher looks again. */
    private static boolean passTime() {
        // idleFor advances Robolectric's clock by one second and runs the tasks that become due,
        // including delayed ones. The method returns true so it can lead an && inside await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return true;
    }

    private static boolean staticFlag(String name) {
        try {
            // Reads a private static boolean; a missing field becomes an AssertionError.
            Field f = TelvifenSDK.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class, so a field declared in a superclass is
        // not found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
