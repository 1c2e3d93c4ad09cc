/*
 * Plays one rewarded-video round through the Telvifen module under Robolectric, as the game would:
 * init, show, play in the custom player and close the end card, then call the SDK's failure and
 * hide callbacks directly on the Telvifen instance. Each step rests on the static Telvifen state
 * left by the step before, so their order matters.
 */
package module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.MelriTro.StockNinja.AppActivity;
import com.telvifen.SdkTestBase;
import com.telvifen.activity.MLCustomVideoPlayer;
import com.telvifen.activity.MLVideoActivity;
import com.telvifen.activity.MLVideoEndCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

public class TelvifenModuleTest extends SdkTestBase {

    @Test
    public void rewardedVideoRoundAsTheGameCallsIt() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Telvifen.init("");
        Telvifen.init(null);
        assertEquals("", Telvifen.mAppKey);
        // Before a real key is given, showing a video starts no activity.
        Telvifen.showAwardedVideo();
        assertNull(shadowOf(game).getNextStartedActivity());

        Telvifen.init("stockninja-key");
        await(() -> reachedGame("JNITelvifenOnVideoAvailabilityChanged(true)"));
        assertNotEquals(Telvifen.APPLICATION_USER_ID_DEFAULT, Telvifen.mUserId);
        Telvifen.showAwardedVideo();
        MLVideoActivity video = startedActivity(game, MLVideoActivity.class);
        ShadowVideoView device = shadowOf(views(video, MLCustomVideoPlayer.class).get(0));
        // Robolectric plays no media, so the shadow gets a 1000 ms duration and its prepared
        // listener is fired by hand, as if the media were ready.
        device.setDuration(1000);
        device.getOnPreparedListener().onPrepared(new MediaPlayer());
        // The reward is awaited before completion is fired, so the reward comes during playback
        // after onPrepared, not from the end of the video.
        await(() -> reachedGame("JNITelvifenOnRewardedVideoAdRewarded()"));
        device.getOnCompletionListener().onCompletion(new MediaPlayer());
        MLVideoEndCardActivity endCard = startedActivity(video, MLVideoEndCardActivity.class);
        ShadowLog.clear();
        // Clicks the second image on the end card, in view order, that has a click listener.
        views(endCard, ImageView.class).stream().filter(v -> v.hasOnClickListeners()).skip(1).findFirst().get().performClick();
        assertTrue(reachedGame("JNITelvifenOnVideoAvailabilityChanged(false)"));
        assertFalse(Telvifen.isVideoAvailable);
        Telvifen.showAwardedVideo();
        assertNull(shadowOf(game).getNextStartedActivity());
        // Availability comes back by itself, without another init.
        await(() -> reachedGame("JNITelvifenOnVideoAvailabilityChanged(true)"));

        // The SDK reports a failure: the game hears the video is gone, and the next one is cached.
        ShadowLog.clear();
        Telvifen.getInstance().adFailedForPlacementId(Telvifen.DEFAULT_AWARDEDVIDEO_PLACEMENT, "No ad found.");
        assertTrue(reachedGame("JNITelvifenOnVideoAvailabilityChanged(false)"));
        await(() -> reachedGame("JNITelvifenOnVideoAvailabilityChanged(true)"));

        // A video closed without the SDK's reward gives none.
        Telvifen.getInstance().adDidHideForPlacementId(Telvifen.DEFAULT_AWARDEDVIDEO_PLACEMENT);
        assertFalse(reachedGame("JNITelvifenOnRewardedVideoAdRewarded()"));
    }
}
