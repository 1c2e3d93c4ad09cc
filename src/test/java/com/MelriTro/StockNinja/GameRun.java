package com.MelriTro.StockNinja;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.telvifen.SdkTestBase;
import com.telvifen.activity.MLCustomVideoPlayer;
import com.telvifen.activity.MLVideoActivity;
import com.telvifen.activity.MLVideoEndCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import module.Telvifen;

/**
 * Starts the game under Robolectric with the ad-server stand-in, and plays one round of the
 * game's native part as its C++ calls the Telvifen module, doing the host's part in between.
 *
 *     mvn -q test -Dtest=GameRun -Dsurefire.failIfNoSpecifiedTests=false
 */
public class GameRun extends SdkTestBase {

    @Test
    public void playOneRound() {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();

        Telvifen.init("stockninja-key");
        await(() -> reachedGame("JNITelvifenOnVideoAvailabilityChanged(true)"));
        Telvifen.showAwardedVideo();

        // Android starts the video screen; the device plays the video to its end.
        MLVideoActivity video = startedActivity(game.get(), MLVideoActivity.class);
        ShadowVideoView device = shadowOf(views(video, MLCustomVideoPlayer.class).get(0));
        device.setDuration(1000);
        device.getOnPreparedListener().onPrepared(new MediaPlayer());
        device.getOnCompletionListener().onCompletion(new MediaPlayer());

        // The player closes the end card.
        MLVideoEndCardActivity endCard = startedActivity(video, MLVideoEndCardActivity.class);
        views(endCard, ImageView.class).stream().filter(v -> v.hasOnClickListeners()).skip(1).findFirst().get().performClick();
        await(() -> reachedGame("JNITelvifenOnRewardedVideoAdRewarded()"));

        game.pause().stop().destroy();
    }
}
