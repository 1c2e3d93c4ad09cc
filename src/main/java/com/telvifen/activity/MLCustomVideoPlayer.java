/*
 * Plays one ad video from a URI inside a VideoView and reports its life cycle to two sets of
 * callbacks: the ad listener given at construction and a media callback set later through
 * setMediaListener. On prepare it starts playback and a once-per-second timer that updates the
 * countdown and skip text on the UI thread and sends the completed-view tracking event at 75
 * percent. Pause and resume keep the position in currentProgress. Completion and stopMedia end the
 * timer and send the completed-view event if it was not sent yet. The placement's entry in adMap
 * is read at construction and updated as tracking results come back.
 */
package com.telvifen.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import com.telvifen.enums.MLAdEventTrack;
import com.telvifen.enums.MLAdSubType;
import com.telvifen.enums.MLLogger;
import com.telvifen.interfaces.MLEventTrackCallback;
import com.telvifen.interfaces.MLMediaCallbackInterface;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.pojo.MLAdDetailsModel;
import com.telvifen.utils.MLUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * setMediaListener must be called before preparation ends, since onPrepared, onError, onCompletion
 * and stopMedia call the media callback without a null check.
 */
public final class MLCustomVideoPlayer extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MLEventTrackCallback {
    private String adSource;
    /**
     * Playback position in milliseconds, saved by onMediaPause and used to seek on resume or on a
     * later prepare.
     */
    private int currentProgress;
    private MediaPlayer mediaPlayer;
    /**
     * Only one of the two listeners is set, chosen by the constructor used; callbacks test
     * adListener first and otherwise use adWithPid.
     */
    private TelvifenAdListenerWithPlacementId adWithPid = null;
    private TelvifenAdListener adListener = null;
    private String placementId = null;
    private HashMap<String, MLAdDetailsModel> adMap = null;
    /**
     * Once set by onMediaPause it stays true, so every later prepare takes the resume path and
     * does not report the ad as shown again.
     */
    private boolean isPause = false;
    private boolean is75PercentWatched = false;
    /**
     * When true, the timer still marks the 75 percent point but sends no tracking event from
     * there.
     */
    private boolean isReplay = false;
    private boolean isMute = false;
    private MLAdSubType subType = null;
    /**
     * Must be an Activity, because the timer casts it to post its UI updates.
     */
    private Context context = null;
    private boolean isVideoCanBeSkipped = false;
    /**
     * Seconds left before skipping is offered. It drops by one on each tick while a non-rewarded
     * ad plays. For example, 5 shows 5, 4, 3, 2, 1 and the sixth playing tick enables skipping.
     */
    private int skipDuration;
    private String trackingCode = null;
    private MLMediaCallbackInterface mInterface = null;
    private Timer timer = null;
    private Uri videoPath = null;

    public MLCustomVideoPlayer(Context context, Uri videoPath, TelvifenAdListenerWithPlacementId adListener, HashMap<String, MLAdDetailsModel> adMap, String placementId, boolean isReplay, int skipDuration, boolean isMute) {
        super(context);
        this.context = context;
        this.videoPath = videoPath;
        this.adWithPid = adListener;
        this.adMap = adMap;
        this.isReplay = isReplay;
        this.placementId = placementId;
        // All three lookups need an entry for placementId in adMap; without one the constructor
        // fails here.
        this.subType = this.adMap.get(this.placementId).getAdSubtype();
        this.trackingCode = this.adMap.get(this.placementId).getTrackingCode();
        this.adSource = adMap.get(placementId).getAdSource();
        this.skipDuration = skipDuration;
        this.isMute = isMute;
        // Failures from setVideoPath are only printed, and the listeners are still attached
        // afterwards.
        try {
            setVideoPath(this.videoPath.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        }
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    public MLCustomVideoPlayer(Context context, Uri videoPath, TelvifenAdListener adListener, HashMap<String, MLAdDetailsModel> adMap, String placementId, boolean isReplay, int skipDuration, boolean isMute) {
        super(context);
        this.context = context;
        this.videoPath = videoPath;
        this.adListener = adListener;
        this.adMap = adMap;
        this.isReplay = isReplay;
        this.placementId = placementId;
        this.subType = this.adMap.get(this.placementId).getAdSubtype();
        this.trackingCode = this.adMap.get(this.placementId).getTrackingCode();
        this.adSource = adMap.get(placementId).getAdSource();
        this.skipDuration = skipDuration;
        this.isMute = isMute;
        try {
            setVideoPath(this.videoPath.toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        }
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepare after a pause seeks back and reports only the remaining time. For example, a
        // 30000 ms video paused at 12000 reports 18000.
        if (this.isPause) {
            this.mediaPlayer = mp;
            start();
            seekTo(this.currentProgress);
            this.mInterface.onMediaStart(getDuration() - this.currentProgress);
        } else {
            // The first prepare reports the full duration and announces to the ad listener that
            // the ad was shown.
            this.mediaPlayer = mp;
            start();
            this.mInterface.onMediaStart(getDuration());
            if (this.adListener != null) {
                MLUtils.log("Ad has shown.", MLLogger.Info);
                this.adListener.adDidShow();
            } else {
                MLUtils.log("Ad has shown for placement ID : " + this.placementId, MLLogger.Info);
                this.adWithPid.adDidShowForPlacementId(this.placementId);
            }
        }
        // Muting on prepare applies only to rewarded ads, using the flag from the constructor or
        // from mute().
        if (this.subType == MLAdSubType.AD_REWARDED && this.isMute && mp != null) {
            mp.setVolume(0.0f, 0.0f);
        }
        // A prepare after a return from the background replaces the running timer.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        // Updates the countdown, the skip option and the 75% view tracking once per second.
        this.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Activity activity = (Activity) MLCustomVideoPlayer.this.context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Remaining whole seconds plus one, so a partial second counts as a full
                        // one. For example, a duration of 30000 at position 12400 gives 17 + 1 =
                        // 18.
                        int time = ((MLCustomVideoPlayer.this.getDuration() - MLCustomVideoPlayer.this.getCurrentPosition()) / 1000) + 1;
                        // statusText and skipText are static views of MLVideoActivity, so that
                        // activity's views must exist while the timer runs.
                        MLVideoActivity.statusText.setText("This video ends in " + time + " seconds.");
                        // The countdown waits while the video is paused.
                        if (MLCustomVideoPlayer.this.subType == MLAdSubType.AD_NONREWARDED && !MLCustomVideoPlayer.this.isVideoCanBeSkipped && MLCustomVideoPlayer.this.isPlaying()) {
                            if (MLCustomVideoPlayer.this.skipDuration > 0) {
                                MLVideoActivity.skipText.setText("You can skip ad in " + MLCustomVideoPlayer.this.skipDuration + " seconds.");
                                MLCustomVideoPlayer.this.skipDuration--;
                            } else {
                                MLVideoActivity.skipText.setText("Skip Ad > ");
                                MLVideoActivity.skipText.setEnabled(true);
                                MLCustomVideoPlayer.this.isVideoCanBeSkipped = true;
                            }
                        }
                        // Integer percentage of the video played. For example, 22500 * 100 / 30000
                        // = 75, which reaches the threshold.
                        if ((MLCustomVideoPlayer.this.getCurrentPosition() * 100) / MLCustomVideoPlayer.this.getDuration() >= 75 && !MLCustomVideoPlayer.this.is75PercentWatched) {
                            // The sent flag lives in the shared adMap entry, so the event goes out
                            // at most once per entry even across replays.
                            if (!MLCustomVideoPlayer.this.isReplay && !MLCustomVideoPlayer.this.adMap.get(MLCustomVideoPlayer.this.placementId).isVideoViewEventTracked()) {
                                MLAdEventTrack.EventTypeVideoCompleted.telvifenAdTrackingMethod(MLCustomVideoPlayer.this.adSource, MLCustomVideoPlayer.this.trackingCode, MLCustomVideoPlayer.this.placementId, MLCustomVideoPlayer.this);
                                MLCustomVideoPlayer.this.adMap.get(MLCustomVideoPlayer.this.placementId).setVideoViewEventTracked(true);
                            }
                            MLCustomVideoPlayer.this.is75PercentWatched = true;
                        }
                    }
                });
            }
        }, 0L, 1000L);
    }

    public void setMediaListener(MLMediaCallbackInterface mediaListener) {
        this.mInterface = mediaListener;
    }

    public MLMediaCallbackInterface getMediaCallbackInterface() {
        return this.mInterface;
    }

    /**
     * Works only while playing. It saves the position before pausing so that onMediaResume can
     * return to it.
     */
    public void onMediaPause() {
        if (isPlaying()) {
            this.currentProgress = 0;
            this.currentProgress = getCurrentPosition();
            pause();
            this.isPause = true;
        }
    }

    /**
     * Seeks to the saved position and reports the remaining duration. isPause is left set.
     */
    public void onMediaResume() {
        if (this.isPause) {
            seekTo(this.currentProgress);
            start();
            this.mInterface.onMediaStart(getDuration() - this.currentProgress);
        }
    }

    /**
     * Returning false leaves the error unhandled for the platform, and MediaPlayer then calls
     * onCompletion as well.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.mInterface.onMediaError();
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops playback, ends the timer and reports the stop. The completed-view event is sent
        // here only if neither the 75 percent check nor an earlier path has sent it. No hide
        // callback is made here.
        if (mp != null) {
            mp.stop();
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            }
            this.mInterface.onMediaStop();
            if (!this.is75PercentWatched && !this.adMap.get(this.placementId).isVideoViewEventTracked()) {
                MLAdEventTrack.EventTypeVideoCompleted.telvifenAdTrackingMethod(this.adSource, this.trackingCode, this.placementId, this);
                this.adMap.get(this.placementId).setVideoViewEventTracked(true);
            }
        }
    }

    /**
     * Runs once per prepared player, because it clears mediaPlayer. It performs the same stop and
     * tracking steps as onCompletion and also tells the ad listener that the ad is hidden.
     */
    public void stopMedia() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer = null;
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            }
            this.mInterface.onMediaStop();
            if (!this.is75PercentWatched && !this.adMap.get(this.placementId).isVideoViewEventTracked()) {
                MLAdEventTrack.EventTypeVideoCompleted.telvifenAdTrackingMethod(this.adSource, this.trackingCode, this.placementId, this);
                this.adMap.get(this.placementId).setVideoViewEventTracked(true);
            }
            if (this.adListener != null) {
                MLUtils.log("Ad is hidden.", MLLogger.Info);
                this.adListener.adDidHide();
                return;
            }
            MLUtils.log("Ad is hidden for placement ID : " + this.placementId, MLLogger.Info);
            this.adWithPid.adDidHideForPlacementId(this.placementId);
        }
    }

    /**
     * Has an effect only after prepare has stored the MediaPlayer.
     */
    public void mute() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(0.0f, 0.0f);
            this.isMute = true;
        }
    }

    /**
     * Applies the logarithmic mapping in setVolume and clears the mute flag. It does nothing
     * before prepare.
     */
    public void unmute(float volume) {
        if (this.mediaPlayer != null) {
            setVolume(volume);
            this.isMute = false;
        }
    }

    public void setVolume(float volume) {
        // Maps a linear volume to a logarithmic gain. Volume 0 gives 0, 90 gives 1 - ln10/ln100 =
        // 0.5, and 99 gives 1, so inputs are expected to lie from 0 to 99.
        float level = (float) (1.0d - (Math.log(100.0f - volume) / Math.log(100.0d)));
        this.mediaPlayer.setVolume(level, level);
    }

    @Override
    public void onEventImpressionTrack(boolean isSuccess) {
        // Tracking results are stored on the placement's adMap entry, where other players and
        // helpers read them.
        this.adMap.get(this.placementId).setImpressionEventTracked(isSuccess);
    }

    @Override
    public void onEventClickTrack(boolean isSuccess) {
        this.adMap.get(this.placementId).setClickEventTracked(isSuccess);
    }

    @Override
    public void onEventVideoViewTrack(boolean isSuccess) {
        // A failed video-view result sets the flag back to false, which lets a later stop or
        // completion send the event again.
        this.adMap.get(this.placementId).setVideoViewEventTracked(isSuccess);
    }
}
