/*
 * Plays a full-screen video ad for one placement and then hands the viewer to the end-card
 * activity. onCreate reads the placement id from the intent and pulls that ad's details from the
 * SDK's shared ad map. It then fixes the orientation, builds the custom player and calls setUpUI,
 * which lays an overlay over the player with an install button, a bottom bar and, for non-rewarded
 * ads, a skip label. Touches on the player and the install button both go through openLink, which
 * records a click and opens the store URL. The tracking callbacks write their results back into
 * the shared ad model, which a later replay of the same placement reads again.
 */
package com.telvifen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvifen.TelvifenSDK;
import com.telvifen.enums.MLAdEventTrack;
import com.telvifen.enums.MLAdSubType;
import com.telvifen.enums.MLLogger;
import com.telvifen.enums.MLResourceImages;
import com.telvifen.interfaces.MLEventTrackCallback;
import com.telvifen.interfaces.MLMediaCallbackInterface;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.pojo.MLAdDetailsModel;
import com.telvifen.pojo.TelvifenRewardInfo;
import com.telvifen.utils.MLDim;
import com.telvifen.utils.MLUtils;
import com.telvifen.utils.MLViewConstants;

import java.util.HashMap;

/**
 * @description
 * This class will be used to play a Video.
 */
public final class MLVideoActivity extends Activity implements MLMediaCallbackInterface, View.OnTouchListener, MLEventTrackCallback {


    /**
     * uri is the parsed video address given to the player; storeUrl is the destination that
     * openLink opens when the viewer taps.
     */
    private Uri uri, storeUrl;
    /**
     * Only one of these two listeners is filled in onCreate, chosen by the placement id, and each
     * later null check uses that to pick which one to notify.
     */
    private TelvifenAdListener adListener;
    private TelvifenAdListenerWithPlacementId adWithPid;
    /**
     * orientation holds the configuration orientation read in onCreate. oldVolume keeps the
     * music-stream volume saved by the mute button, starts at 0 and is handed back on unmute.
     * width and height are the display size in pixels.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT, oldVolume = 0, height = 0, width = 0;
    /**
     * The default of 5 is always replaced in onCreate by the ad's own skip duration, which must
     * parse as an integer.
     */
    private int skipDuration = 5;
    private MLAdSubType adSubType;
    private boolean isReplay = false, isChangeOrientation = false, isMuteVideo = false, isViewLoaded = false;
    /**
     * This is the SDK's shared map from placement id to ad details, so the flags set here stay
     * visible to the player and the end-card activity.
     */
    private HashMap<String, MLAdDetailsModel> adMap;
    private MLCustomVideoPlayer customVideoPlayer;
    private RelativeLayout.LayoutParams customVideoPlayerParams;
    private MLMediaCallbackInterface mInterface;
    private RelativeLayout rlParent, rlOverlayView, rlBottom;
    private ImageView imageLogo;
    private TextView tvDownloadView;
    /**
     * These are static, so each new instance of this activity replaces them, and other classes can
     * reach them through the class.
     */
    public static TextView statusText, skipText;
    private WindowManager wm;
    private String placementId, adSource, trackingCode;
    private int platformType;

    /*Read the ad details, get screen width and height and build the player*/
    @SuppressLint({"ClickableViewAccessibility", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window features and flags must be set before super.onCreate and setContentView; the
        // flags give a full-screen window with no title bar that keeps the screen on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Landscape is requested first, and then the orientation actually in force is read back
        // and locked, so the rest of onCreate lays out for that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The intent must carry extras and a placement_id, because placementId is dereferenced
        // right after without a null check.
        if (getIntent().getExtras().containsKey("isReplay"))
            isReplay = getIntent().getExtras().getBoolean("isReplay");
        if (getIntent().getExtras().containsKey("placement_id"))
            placementId = getIntent().getExtras().getString("placement_id");
        // Only this special placement id uses the plain listener; every other placement id uses
        // the listener that takes a placement id.
        if (placementId.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d"))
            adListener = TelvifenSDK.getTelvifenAdListener();
        else
            adWithPid = TelvifenSDK.getAdListenerWithPlacementId();
        adMap = TelvifenSDK.getAdMapInstance();
        // The ad map must already hold an entry for placementId. The video URL, store URL,
        // tracking code, ad source and platform type are all copied from that entry here.
        uri = Uri.parse(adMap.get(placementId).getVideoUrl());
        storeUrl = adMap.get(placementId).getStoreUrl();
        trackingCode = adMap.get(placementId).getTrackingCode();
        adSource = adMap.get(placementId).getAdSource();
        platformType = adMap.get(placementId).getPlatformType();

        // The shared status label is made fresh for this activity before setUpUI adds it to the
        // bottom bar.
        statusText = new TextView(this);

        // For the special placement, the first play turns the stored subtype into exactly rewarded
        // or non-rewarded and writes it back into the model. A replay then reads that same value
        // instead of working it out again.
        if (placementId.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d")) {
            if (!isReplay) {
                if (adMap.get(placementId).getAdSubtype() == MLAdSubType.AD_REWARDED)
                    adSubType = MLAdSubType.AD_REWARDED;
                else
                    adSubType = MLAdSubType.AD_NONREWARDED;
                adMap.get(placementId).setAdSubType(adSubType);
            } else
                adSubType = adMap.get(placementId).getAdSubtype();
        } else {
            adSubType = adMap.get(placementId).getAdSubtype();
        }

        // parseInt throws NumberFormatException when the stored skip duration is not a whole
        // number, for example an empty string.
        skipDuration = Integer.parseInt(adMap.get(placementId).getSkipVideoDuration());
        isChangeOrientation = adMap.get(placementId).getIsChangeOrientationEnabled();
        // When the ad allows rotation, the earlier lock is dropped so the device can rotate;
        // onConfigurationChanged then re-applies the player layout.
        if (isChangeOrientation)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        isMuteVideo = adMap.get(placementId).getMuteVideoDefault();

        // The two constructors differ only in the listener type, and adListener is set only for
        // the special placement.
        if (adListener != null)
            customVideoPlayer = new MLCustomVideoPlayer(MLVideoActivity.this, uri, adListener, adMap, placementId, isReplay,
                    skipDuration, isMuteVideo);
        else
            customVideoPlayer = new MLCustomVideoPlayer(MLVideoActivity.this, uri, adWithPid, adMap, placementId, isReplay,
                    skipDuration, isMuteVideo);
        // The player reports start, stop and error back to this activity through
        // MLMediaCallbackInterface.
        customVideoPlayer.setMediaListener(MLVideoActivity.this);

        rlParent = new RelativeLayout(this);
        // The window manager is kept in a field so onConfigurationChanged can measure the display
        // again.
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();

        final Point size = new Point();
        // getSize gives the usable display size in pixels, for example 1920 by 1080 in landscape.
        // That size becomes the player's fixed width and height.
        display.getSize(size);
        width = size.x;
        height = size.y;
        customVideoPlayerParams = new RelativeLayout.LayoutParams(width, height);

        // In landscape the player is pinned to all four parent edges so it fills the parent; in
        // portrait it keeps its measured size and is centered.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else
            customVideoPlayerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        customVideoPlayer.setLayoutParams(customVideoPlayerParams);
        // This touch listener turns any touch on the video into a click-through.
        customVideoPlayer.setOnTouchListener(this);

        // setUpUI builds and shows the whole view tree, and it returns true whenever it finishes.
        isViewLoaded = setUpUI();

        if (isViewLoaded) {
            // The start event is sent only while the model's impression flag is unset, and
            // onEventImpressionTrack sets that flag. A replay after a successful impression
            // therefore does not send it again. The activity passes itself to receive the tracking
            // results.
            if (!adMap.get(placementId).isImpressionEventTracked())
                MLAdEventTrack.EventTypeVideoStart.telvifenAdTrackingMethod(adSource, trackingCode, placementId, MLVideoActivity.this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN starts openLink, so one tap counts as one click. The later move and up
        // events are still consumed because the method always returns true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                openLink(adSource, trackingCode, placementId, MLVideoActivity.this, storeUrl, platformType, adListener, adWithPid);
                break;
        }
        return true;
    }

    /*Set configuration on change program orientation*/
    @SuppressLint("NewApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The display is measured again for the new configuration. The player's existing params
        // keep the size set in onCreate, and only their placement rules change below.
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Because this method runs on the UI thread, runOnUiThread runs the runnable at once,
            // and the 100 ms sleep holds that thread before the rules are changed.
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(100);
                        // Passing 0 as the subject clears a RelativeLayout rule. CENTER_IN_PARENT
                        // is removed before the four edge rules are added, so the landscape layout
                        // does not mix centering with edge pinning.
                        customVideoPlayerParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                        customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        // The params must be set again so the player lays itself out with the
                        // changed rules.
                        customVideoPlayer.setLayoutParams(customVideoPlayerParams);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(100);
                        // This mirrors the landscape branch: the four edge rules are cleared
                        // first, then the player is centered at its stored size.
                        customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        customVideoPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        customVideoPlayerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        customVideoPlayer.setLayoutParams(customVideoPlayerParams);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The superclass call comes after the layout update has been applied or scheduled.
        super.onConfigurationChanged(newConfig);
    }

    /*Set PlayingView*/
    @SuppressLint({"InlinedApi", "NewApi", "RtlHardcoded"})
    private boolean setUpUI() {
        // The audio manager supplies the current music-stream volume, which is saved when the
        // viewer mutes.
        final AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final ImageView volImgEnable, volImgDisable;

        // rlParent is rebuilt here and becomes the content view. Its background is black with
        // partial alpha, and the player sits in llParent with the transparent overlay stacked
        // above it.
        rlParent = new RelativeLayout(MLVideoActivity.this);
        RelativeLayout.LayoutParams rlParentParams = new RelativeLayout.LayoutParams(width, height);
        rlParent.setLayoutParams(rlParentParams);
        rlParent.setBackgroundColor(Color.parseColor("#77000000"));

        final RelativeLayout llParent = new RelativeLayout(MLVideoActivity.this);
        RelativeLayout.LayoutParams llParentParams = new RelativeLayout.LayoutParams(width, height);
        llParent.setLayoutParams(llParentParams);
        llParent.addView(customVideoPlayer);

        // Views added to this transparent full-size overlay draw on top of the video, because
        // rlParent adds it after llParent.
        rlOverlayView = new RelativeLayout(MLVideoActivity.this);
        RelativeLayout.LayoutParams rlOverlayViewParams = new RelativeLayout.LayoutParams(width, height);
        rlOverlayView.setLayoutParams(rlOverlayViewParams);
        rlOverlayView.setBackgroundColor(Color.parseColor("#00000000"));

        final ImageView closeImg = new ImageView(MLVideoActivity.this);
        RelativeLayout.LayoutParams closeImgParams = new RelativeLayout.LayoutParams(MLDim.getDp(40, MLVideoActivity.this),
                MLDim.getDp(40, MLVideoActivity.this));
        closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeImgParams.setMargins(0, MLDim.getDp(5, MLVideoActivity.this), MLDim.getDp(5, MLVideoActivity.this), 0);
        closeImg.setLayoutParams(closeImgParams);
        if (Build.VERSION.SDK_INT >= 16)
            closeImg.setBackground(MLUtils.getResourceBitmapDrawable(MLVideoActivity.this, MLResourceImages.IMAGE_ML_CLOSE.getImageUrl(),
                    MLDim.getDp(30, MLVideoActivity.this), MLDim.getDp(30, MLVideoActivity.this)));
        else
            closeImg.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(MLVideoActivity.this, MLResourceImages.IMAGE_ML_CLOSE.getImageUrl(),
                    MLDim.getDp(30, MLVideoActivity.this), MLDim.getDp(30, MLVideoActivity.this)));
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MLVideoActivity.this, MLVideoEndCardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("placement_id", placementId);
                startActivity(intent);
                MLVideoActivity.this.finish();
            }
        });

        // The bottom bar spans the full width and is 35 dp tall. Its id is set because the skip
        // label is placed above it by that id.
        rlBottom = new RelativeLayout(MLVideoActivity.this);
        RelativeLayout.LayoutParams rlBottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                MLDim.getDp(35, MLVideoActivity.this));
        rlBottomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlBottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlBottom.setLayoutParams(rlBottomParams);
        // The gradient runs from translucent black at the bottom to transparent at the top, so the
        // icons and text stay readable over the video.
        GradientDrawable.Orientation orientationGd = GradientDrawable.Orientation.BOTTOM_TOP;
        int[] colorsGd = {Color.parseColor("#66000000"), Color.TRANSPARENT};
        GradientDrawable gDrawble = new GradientDrawable(orientationGd, colorsGd);
        gDrawble.setCornerRadius(0f);
        gDrawble.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rlBottom.setGravity(Gravity.CENTER_VERTICAL);
        rlBottom.setId(MLViewConstants.VIDEO_BOTTOM_ID);
        if (Build.VERSION.SDK_INT >= 16)
            rlBottom.setBackground(gDrawble);
        else
            rlBottom.setBackgroundDrawable(gDrawble);

        // Two icons share one slot, and each click listener swaps their visibility, so only one is
        // visible at a time; the mute icon starts hidden.
        volImgEnable = new ImageView(MLVideoActivity.this);
        volImgDisable = new ImageView(MLVideoActivity.this);
        volImgDisable.setVisibility(ImageView.INVISIBLE);

        RelativeLayout.LayoutParams volImgEnableParams = new RelativeLayout.LayoutParams(MLDim.getDp(27, MLVideoActivity.this),
                MLDim.getDp(27, MLVideoActivity.this));
        volImgEnableParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        volImgEnableParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        volImgEnableParams.setMargins(0, MLDim.getDp(5, MLVideoActivity.this), 0, MLDim.getDp(5, MLVideoActivity.this));
        volImgEnable.setLayoutParams(volImgEnableParams);
        volImgEnable.setPadding(MLDim.getDp(10, MLVideoActivity.this), MLDim.getDp(10, MLVideoActivity.this)
                , MLDim.getDp(10, MLVideoActivity.this), MLDim.getDp(10, MLVideoActivity.this));
        if (Build.VERSION.SDK_INT >= 16)
            volImgEnable.setBackground(MLUtils.getResourceBitmapDrawable(MLVideoActivity.this, MLResourceImages.IMAGE_ML_UNMUTE.getImageUrl(),
                    MLDim.getDp(17, MLVideoActivity.this), MLDim.getDp(17, MLVideoActivity.this)));
        else
            volImgEnable.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(MLVideoActivity.this, MLResourceImages.IMAGE_ML_UNMUTE.getImageUrl(),
                    MLDim.getDp(17, MLVideoActivity.this), MLDim.getDp(17, MLVideoActivity.this)));
        volImgEnable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                volImgEnable.setVisibility(ImageView.INVISIBLE);
                volImgDisable.setVisibility(ImageView.VISIBLE);
                // The music-stream volume is saved before muting so that unmute can hand back the
                // same level.
                oldVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                customVideoPlayer.mute();
            }
        });

        RelativeLayout.LayoutParams volImgDisableParams = new RelativeLayout.LayoutParams(MLDim.getDp(27, MLVideoActivity.this),
                MLDim.getDp(27, MLVideoActivity.this));
        volImgDisableParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        volImgEnableParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        volImgDisableParams.setMargins(0, MLDim.getDp(5, MLVideoActivity.this), 0, MLDim.getDp(5, MLVideoActivity.this));
        volImgDisable.setLayoutParams(volImgDisableParams);
        volImgDisable.setPadding(MLDim.getDp(10, MLVideoActivity.this), MLDim.getDp(10, MLVideoActivity.this)
                , MLDim.getDp(10, MLVideoActivity.this), MLDim.getDp(10, MLVideoActivity.this));
        if (Build.VERSION.SDK_INT >= 16)
            volImgDisable.setBackground(MLUtils.getResourceBitmapDrawable(MLVideoActivity.this, MLResourceImages.IMAGE_ML_MUTE.getImageUrl(),
                    MLDim.getDp(17, MLVideoActivity.this), MLDim.getDp(17, MLVideoActivity.this)));
        else
            volImgDisable.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(MLVideoActivity.this, MLResourceImages.IMAGE_ML_MUTE.getImageUrl(),
                    MLDim.getDp(17, MLVideoActivity.this), MLDim.getDp(17, MLVideoActivity.this)));
        volImgDisable.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                volImgEnable.setVisibility(ImageView.VISIBLE);
                volImgDisable.setVisibility(ImageView.INVISIBLE);
                // The value saved by the mute click is passed back; if mute was never clicked, it
                // is still 0.
                customVideoPlayer.unmute(oldVolume);
            }
        });
        rlBottom.addView(volImgEnable);
        rlBottom.addView(volImgDisable);

        imageLogo = new ImageView(MLVideoActivity.this);
        RelativeLayout.LayoutParams imageLogoParams = new RelativeLayout.LayoutParams(
                MLDim.getDp(60, MLVideoActivity.this), MLDim.getDp(60, MLVideoActivity.this));
        // The logo is centered in the bottom bar and has an id so the status label can be placed
        // to its right.
        imageLogoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageLogoParams.setMargins(MLDim.getDp(10, MLVideoActivity.this), 0, 0, MLDim.getDp(5, MLVideoActivity.this));
        imageLogo.setLayoutParams(imageLogoParams);
        imageLogo.setId(MLViewConstants.VIDEO_BOTTOM_IMAGE_LOGO);
        if (Build.VERSION.SDK_INT >= 16)
            imageLogo.setBackground(MLUtils.getResourceBitmapDrawable(MLVideoActivity.this, MLResourceImages.IMAGE_ML_LOGO_WHITE.getImageUrl(),
                    MLDim.getDp(60, MLVideoActivity.this), MLDim.getDp(60, MLVideoActivity.this)));
        else
            imageLogo.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(MLVideoActivity.this, MLResourceImages.IMAGE_ML_LOGO_WHITE.getImageUrl(),
                    MLDim.getDp(60, MLVideoActivity.this), MLDim.getDp(60, MLVideoActivity.this)));
        imageLogo.setScaleType(ScaleType.FIT_CENTER);
        rlBottom.addView(imageLogo);

        RelativeLayout.LayoutParams statusTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        statusTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        statusTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This label is anchored to the bottom right, to the right of the logo. Its padding is in
        // raw pixels, while the other views use dp values from MLDim.
        statusTextParams.addRule(RelativeLayout.RIGHT_OF, imageLogo.getId());
        statusText.setLayoutParams(statusTextParams);
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(12);
        statusText.setGravity(Gravity.RIGHT);
        statusText.setPadding(5, 5, 5, 5);
        rlBottom.addView(statusText);

        rlParent.addView(llParent);

        // The install button is 120 by 40 dp in the top-left corner of the overlay. It has a
        // rounded solid background, a download icon to the left of its text, and it goes through
        // the same openLink path as a touch on the video.
        tvDownloadView = new TextView(MLVideoActivity.this);
        RelativeLayout.LayoutParams tvDownloadViewParams = new RelativeLayout.LayoutParams(MLDim.getDp(120, MLVideoActivity.this),
                MLDim.getDp(40, MLVideoActivity.this));
        tvDownloadViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvDownloadViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tvDownloadViewParams.setMargins(MLDim.getDp(5, MLVideoActivity.this), MLDim.getDp(5, MLVideoActivity.this), 0, 0);
        tvDownloadView.setLayoutParams(tvDownloadViewParams);
        GradientDrawable gDrawbleDownload = new GradientDrawable();
        gDrawbleDownload.setCornerRadius(10f);
        gDrawbleDownload.setColor(Color.parseColor("#00B8D8"));
        if (Build.VERSION.SDK_INT >= 16)
            tvDownloadView.setBackground(gDrawbleDownload);
        else
            tvDownloadView.setBackgroundDrawable(gDrawbleDownload);
        tvDownloadView.setGravity(Gravity.CENTER_VERTICAL);
        tvDownloadView.setText("Install App");
        tvDownloadView.setTypeface(null, Typeface.BOLD);
        tvDownloadView.setTextColor(Color.WHITE);
        tvDownloadView.setTextSize(12);
        tvDownloadView.setCompoundDrawablePadding(MLDim.getDp(10, MLVideoActivity.this));
        tvDownloadView.setCompoundDrawablesWithIntrinsicBounds(MLUtils.getResourceBitmapDrawable(MLVideoActivity.this,
                MLResourceImages.IMAGE_ML_DOWNLOAD.getImageUrl(), MLDim.getDp(30, MLVideoActivity.this),
                MLDim.getDp(30, MLVideoActivity.this)), null, null, null);
        tvDownloadView.setPadding(MLDim.getDp(5, MLVideoActivity.this), 0, MLDim.getDp(5, MLVideoActivity.this), 0);
        tvDownloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openLink(adSource, trackingCode, placementId, MLVideoActivity.this, storeUrl, platformType, adListener, adWithPid);
            }
        });
        rlOverlayView.addView(tvDownloadView);

        // Non-rewarded ads hide both volume icons and get a skip label. Rewarded ads keep the
        // volume toggle, and its starting icon follows the ad's mute-by-default setting.
        if (adSubType == MLAdSubType.AD_NONREWARDED) {

            volImgDisable.setVisibility(ImageView.INVISIBLE);
            volImgEnable.setVisibility(ImageView.INVISIBLE);

            skipText = new TextView(MLVideoActivity.this);
            RelativeLayout.LayoutParams skipTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            skipTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // ABOVE needs the id that was set on rlBottom earlier, and it places the label just
            // over the bottom bar on the right edge. The negative right margin pushes it slightly
            // past that edge.
            skipTextParams.addRule(RelativeLayout.ABOVE, rlBottom.getId());
            skipTextParams.setMargins(0, 0, MLDim.getDp(-2, MLVideoActivity.this), 0);
            skipText.setLayoutParams(skipTextParams);
            GradientDrawable gdSkipText = new GradientDrawable();
            gdSkipText.setColor(Color.parseColor("#000000"));
            gdSkipText.setStroke(MLDim.getDp(1, MLVideoActivity.this), Color.WHITE);
            if (Build.VERSION.SDK_INT >= 16)
                skipText.setBackground(gdSkipText);
            else
                skipText.setBackgroundDrawable(gdSkipText);
            skipText.setGravity(Gravity.CENTER_VERTICAL);
            skipText.setTypeface(null, Typeface.BOLD);
            // The text is built once from skipDuration, for example "You can skip ad in 5
            // seconds." when the duration is 5.
            skipText.setText("You can skip ad in " + skipDuration + " seconds.");
            skipText.setTextColor(Color.WHITE);
            skipText.setTextSize(12);
            // A disabled view does not run its click listener, so the skip action below does
            // nothing until the label is enabled.
            skipText.setEnabled(false);
            skipText.setPadding(MLDim.getDp(5, MLVideoActivity.this), MLDim.getDp(5, MLVideoActivity.this),
                    MLDim.getDp(5, MLVideoActivity.this), MLDim.getDp(5, MLVideoActivity.this));
            skipText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Playback is stopped before leaving, and then the end card opens for the same
                    // placement and this activity closes.
                    customVideoPlayer.stopMedia();
                    Intent intent = new Intent(MLVideoActivity.this, MLVideoEndCardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("placement_id", placementId);
                    startActivity(intent);
                    MLVideoActivity.this.finish();
                }
            });
            rlOverlayView.addView(skipText);
        } else {
            if (isMuteVideo) {
                volImgDisable.setVisibility(ImageView.VISIBLE);
                volImgEnable.setVisibility(ImageView.INVISIBLE);
            } else {
                volImgDisable.setVisibility(ImageView.INVISIBLE);
                volImgEnable.setVisibility(ImageView.VISIBLE);
            }
        }
        // The bottom bar is added after the skip label so that both sit in the overlay, with the
        // label placed relative to the bar's id.
        rlOverlayView.addView(rlBottom);

        rlParent.addView(rlOverlayView);
        // setContentView replaces the window content with the tree built here, so any earlier
        // content view is discarded.
        setContentView(rlParent);
        return true;
    }

    @Override
    public void onMediaStart(int duration) {

    }

    /**
     * When playback stops, the end card opens for this placement. NEW_TASK and CLEAR_TOP go on the
     * intent, and finish removes this activity so the video is not returned to.
     */
    @Override
    public void onMediaStop() {
        Intent intent = new Intent(MLVideoActivity.this, MLVideoEndCardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("placement_id", placementId);
        startActivity(intent);
        MLVideoActivity.this.finish();
    }

    @Override
    public void onMediaError() {
        // A playback error is only logged; the activity stays open and no listener is notified.
        MLUtils.log("Media Player Error...", MLLogger.Error);
    }

    public MLMediaCallbackInterface getmInterace() {
        return mInterface;
    }

    public void setmInterace(MLMediaCallbackInterface mInterface) {
        this.mInterface = mInterface;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused whenever the activity leaves the foreground.
        customVideoPlayer.onMediaPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check lets onResume run even when the player has not been created.
        if (customVideoPlayer != null)
            customVideoPlayer.onMediaResume();
    }

    /*Back navigation is disabled while the video plays*/
    @Override
    public void onBackPressed() {
    }

    /**
     * The result is stored on the shared model whether it succeeded or failed. A reward is sent
     * only when the impression succeeded, the ad is rewarded, the reward name is non-blank and the
     * count is above zero. For example, a count of 0 sends nothing.
     */
    @Override
    public void onEventImpressionTrack(boolean isSuccess) {
        adMap.get(placementId).setImpressionEventTracked(isSuccess);
        if (isSuccess) {
            if (adMap.get(placementId).getAdSubtype() == MLAdSubType.AD_REWARDED) {
                TelvifenRewardInfo rewardDetail = new TelvifenRewardInfo();
                rewardDetail.setRewardName(adMap.get(placementId).getRewardItemName());
                rewardDetail.setRewardCount(adMap.get(placementId).getRewardCount());
                // getRewardItemName must not return null, because trim is called on it directly.
                if (adMap.get(placementId).getRewardItemName().trim().length() > 0 && adMap.get(placementId).getRewardCount() > 0) {
                    // The reward goes to whichever listener onCreate chose for this placement.
                    if (adListener != null)
                        adListener.onRewardReceived(rewardDetail);
                    else
                        adWithPid.onRewardReceived(rewardDetail);
                }

            }
        }
    }

    @Override
    public void onEventClickTrack(boolean isSuccess) {
        // This stores the click tracking result on the shared model for this placement.
        adMap.get(placementId).setClickEventTracked(isSuccess);
    }

    @Override
    public void onEventVideoViewTrack(boolean isSuccess) {
        // This stores the video-view tracking result on the shared model for this placement.
        adMap.get(placementId).setVideoViewEventTracked(isSuccess);
    }

    /**
     * This is static and gets everything it needs as parameters, so the touch handler and the
     * install button share it. The click event is sent before the connectivity check, so it is
     * sent even when the device is offline.
     */
    private static void openLink(String adSource, String trackingCode, String placementId, MLVideoActivity activity, Uri storeUrl,
                                 int platformType, TelvifenAdListener adListener, TelvifenAdListenerWithPlacementId adWithPid) {
        MLAdEventTrack.EventTypeClicked.telvifenAdTrackingMethod(adSource, trackingCode, placementId, activity);
        if (MLUtils.isInternetConnected(activity)) {
            if (storeUrl != null) {
                // Platform types 0 and 3 open the store URL directly and do not notify the hide
                // callback. Every other type first reports the ad as hidden and then opens only
                // URLs it recognizes.
                if (platformType == 0 || platformType == 3) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, storeUrl);
                    activity.startActivity(browserIntent);
                } else {
                    if (adListener != null) {
                        MLUtils.log("Ad is hidden.", MLLogger.Info);
                        adListener.adDidHide();
                    } else {
                        MLUtils.log("Ad is hidden for placement ID : " + placementId, MLLogger.Info);
                        adWithPid.adDidHideForPlacementId(placementId);
                    }
                    // A URL with the market scheme or the store web host is opened first.
                    // Otherwise an http or https address is opened. Any other non-null URL opens
                    // nothing, even though the hide callback has already run.
                    if (storeUrl.toString().trim().length() > 0 && (storeUrl.toString().contains("market://")
                            || storeUrl.toString().contains("play.google.com"))) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, storeUrl));
                    } else if (storeUrl.toString().startsWith("http://") || storeUrl.toString().startsWith("https://")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, storeUrl);
                        activity.startActivity(browserIntent);
                    }
                }
            } else {
                // A null store URL is only logged after the click has been tracked, and nothing is
                // opened.
                MLUtils.log("Something went wrong...", MLLogger.Error);
            }
        } else {
            MLUtils.log("No Internet Connection...", MLLogger.Error);
        }
    }
}
