/*
 * Shows the screen that follows a video ad, built entirely in code from the ad record that
 * TelvifenSDK's ad map holds for the placement ID passed in the intent. onCreate copies the
 * record's images, app name, store URI, platform type, rating and tracking data into fields. It
 * then builds a portrait or landscape layout that puts the ad image above or beside an install
 * panel with the app icon, name, star rating and a call-to-action button. Tapping the image or the
 * button runs openLink, which sends a click event and opens the store URI, then closeThisActivity
 * tells whichever listener onCreate picked that the ad is hidden and finishes. The replay button
 * restarts MLVideoActivity for the same placement, and the event-track callbacks write tracking
 * results back into the shared ad record.
 */
package com.telvifen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvifen.TelvifenSDK;
import com.telvifen.enums.MLAdEventTrack;
import com.telvifen.enums.MLLogger;
import com.telvifen.enums.MLResourceImages;
import com.telvifen.interfaces.MLEventTrackCallback;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.pojo.MLAdDetailsModel;
import com.telvifen.utils.MLDim;
import com.telvifen.utils.MLUtils;
import com.telvifen.utils.MLViewConstants;

import java.util.HashMap;
import java.util.Locale;

/**
 * Implements MLEventTrackCallback so the click tracker started from openLink can report back to
 * this activity; the three callbacks store success flags on the ad record shared through
 * TelvifenSDK.
 */
public final class MLVideoEndCardActivity extends Activity
        implements MLEventTrackCallback {
    /**
     * Number of star slots in the rating row. The full-star loop draws (int) appRating of them and
     * the second loop fills the remaining NUM_STAR - unit, so a rating of 3.7 gives 3 full stars
     * plus 2 more slots.
     */
    private static final int NUM_STAR = 5;
    /**
     * Root of the current layout; each setUp*Ui call replaces it with a freshly built tree and
     * passes it to setContentView.
     */
    private RelativeLayout rlParent;
    /**
     * Starts as 1, the value of Configuration.ORIENTATION_PORTRAIT, and onCreate overwrites it
     * with the orientation the activity was launched in.
     */
    private int orientation = 1;
    /**
     * Copied from the ad record. Values 0 and 3 select the LEARN MORE! button and a plain VIEW
     * intent in openLink; every other value selects INSTALL NOW! and the store URL checks.
     */
    private int platformType = 0;
    /**
     * Passed with trackingCode and placementId to the click tracker in openLink.
     */
    private String adSource;
    private String trackingCode;
    private String placementId;
    /**
     * onCreate assigns only one of adListener and adWithPid, chosen by placement ID;
     * closeThisActivity notifies adListener when it is non-null and adWithPid otherwise.
     */
    private TelvifenAdListener adListener;
    private TelvifenAdListenerWithPlacementId adWithPid;
    /**
     * Shared map from placement ID to ad record; this activity reads from it and also writes the
     * loaded and tracking flags back into the record for placementId.
     */
    private HashMap<String, MLAdDetailsModel> adMap;
    private String appName;
    /**
     * Wrap the portrait and landscape images once in onCreate, so either layout can be rebuilt
     * after a configuration change without reading the record again.
     */
    private Drawable landDbl, portDbl;
    private Bitmap portBitmap, landBitmap, appIcon;
    /**
     * May be null; openLink then only logs an error and starts no intent.
     */
    private Uri storeUrl;
    private float appRating = 0.0f;
    private long appRateCount = 0;
    /**
     * True only when both appRating and appRateCount are above zero; it decides whether the star
     * row is built and which view the button is placed below.
     */
    private boolean isRatingAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so the title bar is
        // removed and the fullscreen and keep-screen-on flags are applied before super.onCreate
        // and the later setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // The intent must carry a placement_id extra, because getExtras() is used without a null
        // check. adMap must also hold a record for this ID, since every adMap.get(placementId)
        // below dereferences the result directly.
        placementId = getIntent().getExtras().getString("placement_id");

        // Locks the activity to the orientation it started in, so rotating the device does not
        // flip the card. A landscape start stays landscape; any other value is locked to portrait.
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A placement whose ID matches this fixed value reports through the listener that takes no
        // placement ID. All other placements report through the placement-aware listener, and
        // closeThisActivity relies on exactly one of the two being set.
        if (placementId.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d")) {
            adListener = TelvifenSDK.getTelvifenAdListener();
        } else {
            adWithPid = TelvifenSDK.getAdListenerWithPlacementId();
        }
        adMap = TelvifenSDK.getAdMapInstance();

        // Pulls every value the layouts and openLink need from the record once, so later UI
        // rebuilds read only fields.
        portBitmap = adMap.get(placementId).getPortraitInterstitialImage();
        landBitmap = adMap.get(placementId).getLandscapeInterstitialImage();
        appIcon = adMap.get(placementId).getAppIcon();
        portDbl = new BitmapDrawable(getResources(), portBitmap);
        landDbl = new BitmapDrawable(getResources(), landBitmap);
        appName = adMap.get(placementId).getAppName();
        storeUrl = adMap.get(placementId).getStoreUrl();
        platformType = adMap.get(placementId).getPlatformType();
        appRating = adMap.get(placementId).getAppRating();
        appRateCount = adMap.get(placementId).getAppRateCount();
        trackingCode = adMap.get(placementId).getTrackingCode();
        adSource = adMap.get(placementId).getAdSource();

        // Example: a rating of 4.2 with 1500 ratings enables the star row. A rating of 4.2 with 0
        // ratings, or a rating of 0, hides the row, and the button moves up below the app name.
        if (appRating > 0 && appRateCount > 0) {
            isRatingAvailable = true;
        }

        // Builds the layout for the current orientation; any value other than portrait, including
        // undefined, falls through to the landscape layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setUpPortraitUi();
        } else {
            setUpLandscapeUi();
        }
    }

    /**
     * Rebuilds the whole view tree for the new orientation, replacing rlParent and the content
     * view. Nothing from the previous tree is kept, so the setUp method sets listeners and IDs
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setUpPortraitUi();
        } else {
            setUpLandscapeUi();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a vertical split. The ad image fills the top 60 percent of the screen height minus 10
     * pixels and the install panel fills the bottom 40 percent, with close and replay buttons in
     * the top corners and a logo at the bottom.
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    private void setUpPortraitUi() {
        rlParent = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlParentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rlParent.setLayoutParams(rlParentParams);
        rlParent.setBackgroundColor(Color.parseColor(MLViewConstants.VIDEO_END_CARD_BACKGROUND_COLOR));

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Sizes come from the default display in pixels. On a 1080 x 1920 screen the top area is
        // 1080 x 1142 (1920 * 60 / 100 - 10) and the bottom panel is 1080 x 768.
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        RelativeLayout rlTopView = new RelativeLayout(this);

        RelativeLayout.LayoutParams rlTopViewParams = new RelativeLayout.LayoutParams(width, height * 60 / 100 - 10);
        rlTopViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlTopView.setLayoutParams(rlTopViewParams);
        // The ID lets sibling views be placed relative to this area; it must be set before
        // addRule(BELOW, rlTopView.getId()) reads it.
        rlTopView.setId(MLViewConstants.END_CARD_TOP_VIEW_ID);
        rlTopView.setBackgroundColor(Color.parseColor("#AAAAAA"));

        // A tap anywhere on the image counts as a click. The link is opened first, while the
        // activity is still alive, then the ad is reported hidden and the activity finishes.
        rlTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink();
                closeThisActivity();
            }
        });

        ImageView mainImg = new ImageView(this);

        RelativeLayout.LayoutParams mainImgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mainImg.setLayoutParams(mainImgParams);

        // setBackground exists from API 16 on; older releases use setBackgroundDrawable with the
        // same drawable, and every background below follows this pattern.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            mainImg.setBackground(portDbl);
        } else {
            mainImg.setBackgroundDrawable(portDbl);
        }

        mainImg.setScaleType(ScaleType.FIT_CENTER);
        rlTopView.addView(mainImg);

        /* Adding Middle View */
        RelativeLayout rlMiddleView = new RelativeLayout(this);

        RelativeLayout.LayoutParams rlMiddleViewParams = new RelativeLayout.LayoutParams(width, MLDim.getDp(10, this));
        rlMiddleViewParams.addRule(RelativeLayout.BELOW, rlTopView.getId());
        rlMiddleView.setLayoutParams(rlMiddleViewParams);

        /* Adding Bottom View */
        RelativeLayout rlBottomView = new RelativeLayout(this);

        // Anchored to the parent's bottom rather than placed below the top area, so the two
        // heights only need to add up roughly to the screen height.
        RelativeLayout.LayoutParams rlBottomViewParams = new RelativeLayout.LayoutParams(width, height * 40 / 100);
        rlBottomViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlBottomView.setLayoutParams(rlBottomViewParams);

        rlBottomView.setId(MLViewConstants.END_CARD_BOTTOM_VIEW_ID);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            // The panel background bitmap is requested at full screen size, and the view then fits
            // it to the panel bounds.
            rlBottomView.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_BOTTOMVIEW_ENDCARD.getImageUrl(), width, height));
        } else {
            rlBottomView.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_BOTTOMVIEW_ENDCARD.getImageUrl(), width, height));
        }

        /*LOGO ICON*/
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), appIcon);
        // Rounds the app icon's corners with a 20 pixel radius; anti-aliasing smooths the curved
        // edges.
        roundedBitmapDrawable.setCornerRadius(20.0f);
        roundedBitmapDrawable.setAntiAlias(true);

        ImageView logoImg = new ImageView(this);

        // Sizes go through MLDim.getDp so the 60 x 60 icon and its 12 top margin scale with screen
        // density.
        RelativeLayout.LayoutParams logoImgParams = new RelativeLayout.LayoutParams(MLDim.getDp(60, this), MLDim.getDp(60, this));
        logoImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoImgParams.setMargins(0, MLDim.getDp(12, this), 0, 0);

        logoImg.setLayoutParams(logoImgParams);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            logoImg.setBackground(roundedBitmapDrawable);
        } else {
            logoImg.setBackgroundDrawable(roundedBitmapDrawable);
        }

        logoImg.setScaleType(ScaleType.FIT_CENTER);
        // Its ID anchors the app name, which is laid out BELOW it.
        logoImg.setId(MLViewConstants.END_CARD_ICON_IMAGE_ID);

        rlBottomView.addView(logoImg);

        /*APP NAME TEXT*/

        TextView appNameText = new TextView(this);

        RelativeLayout.LayoutParams appNameTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        appNameTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        appNameTextParams.addRule(RelativeLayout.BELOW, logoImg.getId());
        appNameTextParams.setMargins(MLDim.getDp(10, this), 0, 0, MLDim.getDp(10, this));

        appNameText.setLayoutParams(appNameTextParams);

        appNameText.setPadding(MLDim.getDp(5, this), MLDim.getDp(5, this), MLDim.getDp(5, this), MLDim.getDp(5, this));

        appNameText.setTypeface(Typeface.DEFAULT);
        appNameText.setTextSize(18);
        appNameText.setTextColor(Color.WHITE);
        appNameText.setText(appName);
        // This ID anchors the rating row, or the download button when no rating is shown.
        appNameText.setId(MLViewConstants.END_CARD_APP_NAME_ID);

        rlBottomView.addView(appNameText);

        /*LINEAR LAYOUT FOR RATING*/

        LinearLayout llAppRating = new LinearLayout(this);

        // The row object exists even without a rating, but it gets an ID, children and a parent
        // only inside this block; the button rule reads its ID only when isRatingAvailable is
        // true.
        if (isRatingAvailable) {

            llAppRating.setId(MLViewConstants.END_CARD_RATING_BAR_ID);
            RelativeLayout.LayoutParams llAppRatingParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, MLDim.getDp(40, this));
            llAppRatingParams.addRule(RelativeLayout.BELOW, appNameText.getId());
            llAppRatingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            llAppRating.setOrientation(LinearLayout.HORIZONTAL);
            // Weights split the row out of 100: five stars at weight 15 take 75, and the rating
            // count at weight 25 takes the other 25.
            llAppRating.setWeightSum(100.0f);
            llAppRating.setPadding(MLDim.getDp(5, this), MLDim.getDp(5, this), MLDim.getDp(5, this), MLDim.getDp(5, this));
            llAppRating.setLayoutParams(llAppRatingParams);

            // Splits the rating into whole stars and a fractional part in hundredths. For 3.7 the
            // unit is 3, and decimal becomes about 70 after rounding to two places.
            int unit = (int) appRating;
            // Formatting with Locale.US keeps a dot as the decimal separator, so Float.parseFloat
            // accepts the text under locales that would write a comma. The two-place rounding
            // turns 4.499 into 4.50, which then counts as an exact half.
            float decimal = Float.parseFloat(String.format(Locale.US, "%.2f", appRating));
            decimal = (decimal - unit) * 100.0f;
            ImageView starImage;
            LinearLayout.LayoutParams starImageParams;

            // Draws one full-star image for each whole point of the rating.
            for (int i = 0; i < unit; i++) {
                starImage = new ImageView(this);
                starImageParams = new LinearLayout.LayoutParams(
                        MLDim.getDp(30, this), MLDim.getDp(30, this), 15);
                starImage.setLayoutParams(starImageParams);
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    starImage.setBackground(MLUtils.getResourceBitmapDrawable(
                            this, MLResourceImages.IMAGE_ML_STAR_RATING_100.getImageUrl()
                            , MLDim.getDp(30, this), MLDim.getDp(30, this)));
                } else {
                    starImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(
                            this, MLResourceImages.IMAGE_ML_STAR_RATING_100.getImageUrl()
                            , MLDim.getDp(30, this), MLDim.getDp(30, this)));
                }
                llAppRating.addView(starImage);
            }

            // Fills the remaining slots. Only the first of them can show a partial star, and a
            // rating above 5 leaves this loop with nothing to draw.
            for (int i = 0; i < (NUM_STAR - unit); i++) {
                starImage = new ImageView(this);
                starImageParams = new LinearLayout.LayoutParams(
                        MLDim.getDp(30, this), MLDim.getDp(30, this), 15);
                starImage.setLayoutParams(starImageParams);
                // Picks the partial image by hundredths: above 0 and below 50 shows the quarter
                // image, exactly 50 the half image, and above 50 up to 99 the three-quarter image.
                // A rating of 3.7 therefore draws 3 full stars, one three-quarter star and one
                // empty star.
                if (decimal > 0) {
                    if (decimal > 0 && decimal < 50) {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            starImage.setBackground(MLUtils.getResourceBitmapDrawable(
                                    this, MLResourceImages.IMAGE_ML_STAR_RATING_25.getImageUrl()
                                    , MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        } else {
                            starImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(
                                    this, MLResourceImages.IMAGE_ML_STAR_RATING_25.getImageUrl()
                                    , MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        }
                    } else if (decimal == 50.0f) {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            starImage.setBackground(MLUtils.getResourceBitmapDrawable(
                                    this, MLResourceImages.IMAGE_ML_STAR_RATING_50.getImageUrl()
                                    , MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        } else {
                            starImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(
                                    this, MLResourceImages.IMAGE_ML_STAR_RATING_50.getImageUrl()
                                    , MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        }
                    } else if (decimal > 50 && decimal <= 99) {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            starImage.setBackground(MLUtils.getResourceBitmapDrawable(
                                    this, MLResourceImages.IMAGE_ML_STAR_RATING_75.getImageUrl()
                                    , MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        } else {
                            starImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(
                                    this, MLResourceImages.IMAGE_ML_STAR_RATING_75.getImageUrl()
                                    , MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        }
                    }
                    // Clearing decimal after the first partial star sends every later slot to the
                    // empty-star branch.
                    decimal = 0;
                } else {
                    // Empty star for slots past the rating, and for every remaining slot when the
                    // rating is a whole number such as 4.00.
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        starImage.setBackground(MLUtils.getResourceBitmapDrawable(
                                this, MLResourceImages.IMAGE_ML_STAR_RATING_0.getImageUrl()
                                , MLDim.getDp(30, this), MLDim.getDp(30, this)));
                    } else {
                        starImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(
                                this, MLResourceImages.IMAGE_ML_STAR_RATING_0.getImageUrl()
                                , MLDim.getDp(30, this), MLDim.getDp(30, this)));
                    }
                }
                llAppRating.addView(starImage);
            }

            TextView tvRating = new TextView(this);

            LinearLayout.LayoutParams tvRatingParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    MLDim.getDp(30, this), 25);
            tvRatingParams.setMargins(MLDim.getDp(10, this), 0, 0, 0);

            tvRating.setLayoutParams(tvRatingParams);

            // Shows the number of ratings, as text produced by MLUtils.format, to the right of the
            // stars with a 10 margin.
            tvRating.setText(MLUtils.format(appRateCount));
            tvRating.setTextColor(Color.WHITE);
            tvRating.setTextSize(22);
            llAppRating.addView(tvRating);

            // The row is attached to the panel only when a rating exists.
            rlBottomView.addView(llAppRating);
        }

        /*LINEAR LAYOUT FOR RATING END*/

        TextView tvDownloadView = new TextView(this);

        RelativeLayout.LayoutParams tvDownloadViewParams = new RelativeLayout.LayoutParams(MLDim.getDp(200, this), MLDim.getDp(45, this));
        tvDownloadViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The button goes below the rating row when that row is shown, and directly below the app
        // name otherwise, so no gap is left for a missing row.
        if (isRatingAvailable) {
            tvDownloadViewParams.addRule(RelativeLayout.BELOW, llAppRating.getId());
        } else {
            tvDownloadViewParams.addRule(RelativeLayout.BELOW, appNameText.getId());
        }

        tvDownloadViewParams.setMargins(0, MLDim.getDp(10, this), 0, 0);

        tvDownloadView.setLayoutParams(tvDownloadViewParams);

        // Rounded filled rectangle used as the button face; the radius of 10 is in pixels.
        GradientDrawable gDrawbleDownload = new GradientDrawable();
        gDrawbleDownload.setCornerRadius(10.0f);
        gDrawbleDownload.setColor(Color.parseColor("#00B8D8"));

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            tvDownloadView.setBackground(gDrawbleDownload);
        } else {
            tvDownloadView.setBackgroundDrawable(gDrawbleDownload);
        }

        // Platform types 0 and 3 get centered text alone. Any other type gets a download icon to
        // the left of INSTALL NOW!, spaced 15 from the text and centered vertically, with the 10
        // left padding set below.
        if (platformType == 0 || platformType == 3) {
            tvDownloadView.setText("LEARN MORE!");
            tvDownloadView.setGravity(Gravity.CENTER);
        } else {
            tvDownloadView.setText("INSTALL NOW!");
            tvDownloadView.setCompoundDrawablesWithIntrinsicBounds(MLUtils.getResourceBitmapDrawable(this,
                    MLResourceImages.IMAGE_ML_DOWNLOAD.getImageUrl(),
                    MLDim.getDp(30, this), MLDim.getDp(30, this)), null, null, null);
            tvDownloadView.setCompoundDrawablePadding(MLDim.getDp(15, this));
            tvDownloadView.setGravity(Gravity.CENTER_VERTICAL);
        }
        // Passing null with BOLD derives a bold form of the default typeface.
        tvDownloadView.setTypeface(null, Typeface.BOLD);
        tvDownloadView.setTextColor(Color.WHITE);
        tvDownloadView.setTextSize(14);
        tvDownloadView.setPadding(MLDim.getDp(10, this), 0, 0, 0);

        // Same click handling as the image: open the link, then report the ad hidden and finish.
        tvDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openLink();
                closeThisActivity();
            }
        });
        rlBottomView.addView(tvDownloadView);

        /* CLOSE IMAGE*/
        ImageView closeImg = new ImageView(this);

        // A 40 x 40 close target pinned 10 from the top-left corner of the whole screen, since it
        // is added to rlParent.
        RelativeLayout.LayoutParams closeImgParams = new RelativeLayout.LayoutParams(MLDim.getDp(40, this), MLDim.getDp(40, this));
        closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeImgParams.setMargins(MLDim.getDp(10, this), MLDim.getDp(10, this), 0, 0);

        closeImg.setLayoutParams(closeImgParams);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            closeImg.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_CLOSE.getImageUrl(), MLDim.getDp(30, this), MLDim.getDp(30, this)));
        } else {
            closeImg.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_CLOSE.getImageUrl(), MLDim.getDp(30, this), MLDim.getDp(30, this)));
        }

        // Closing only reports the ad hidden and finishes; it opens no link and tracks no click.
        closeImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                closeThisActivity();
            }
        });

        /* REPLAY IMAGE */

        ImageView replayImage = new ImageView(this);

        // The replay target mirrors the close button in the top-right corner.
        RelativeLayout.LayoutParams replayParams = new RelativeLayout.LayoutParams(MLDim.getDp(40, this), MLDim.getDp(40, this));
        replayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        replayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        replayParams.setMargins(0, MLDim.getDp(10, this), MLDim.getDp(10, this), 0);

        replayImage.setLayoutParams(replayParams);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            replayImage.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_REPLAY.getImageUrl(), MLDim.getDp(30, this), MLDim.getDp(30, this)));
        } else {
            replayImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_REPLAY.getImageUrl(), MLDim.getDp(30, this), MLDim.getDp(30, this)));
        }

        // Replay hands off to replayAd, which launches the video screen again for the same
        // placement.
        replayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                replayAd();
            }
        });

        /* IMAGE LOGO */

        ImageView imageLogo = new ImageView(this);

        // The logo sits centered at the bottom of the screen, 5 above the edge. It draws on top of
        // the install panel because it is added after it.
        RelativeLayout.LayoutParams imageLogoParams = new RelativeLayout.LayoutParams(MLDim.getDp(60, this), MLDim.getDp(25, this));
        imageLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageLogoParams.setMargins(0, 0, 0, MLDim.getDp(5, this));

        imageLogo.setLayoutParams(imageLogoParams);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            imageLogo.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_LOGO_WHITE.getImageUrl(), MLDim.getDp(60, this), MLDim.getDp(60, this)));
        } else {
            imageLogo.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_LOGO_WHITE.getImageUrl(), MLDim.getDp(60, this), MLDim.getDp(60, this)));
        }

        imageLogo.setScaleType(ScaleType.FIT_CENTER);

        // Children are added in drawing order. The two panels come first, then the replay, close
        // and logo views, so those draw over the panels and receive touches before them.
        rlParent.addView(rlTopView);
        rlParent.addView(rlBottomView);

        rlParent.addView(replayImage);
        rlParent.addView(closeImg);

        rlParent.addView(imageLogo);

        // Replaces any previous content view, which is how onConfigurationChanged swaps layouts.
        setContentView(rlParent);
    }

    /**
     * Builds a horizontal split. The ad image takes the left 60 percent of the width minus 10
     * pixels and the install panel the right 40 percent; the close and replay buttons are the same
     * as in portrait, and the logo goes inside the panel.
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    private void setUpLandscapeUi() {
        rlParent = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlParentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rlParent.setLayoutParams(rlParentParams);
        rlParent.setBackgroundColor(Color.parseColor(MLViewConstants.VIDEO_END_CARD_BACKGROUND_COLOR));

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        RelativeLayout rlLeftView = new RelativeLayout(this);

        // On a 1920 x 1080 screen the left area is 1142 x 1080 (1920 * 60 / 100 - 10) and the
        // right panel is 768 x 1080.
        RelativeLayout.LayoutParams rlLeftViewParams = new RelativeLayout.LayoutParams(
                width * 60 / 100 - 10, height);
        rlLeftViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlLeftView.setLayoutParams(rlLeftViewParams);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            rlLeftView.setBackground(landDbl);
        } else {
            rlLeftView.setBackgroundDrawable(landDbl);
        }

        rlLeftView.setId(MLViewConstants.END_CARD_LEFT_VIEW_ID);
        rlLeftView.setBackgroundColor(Color.parseColor("#AAAAAA"));

        // Tapping the image area opens the link before reporting the ad hidden, as in portrait.
        rlLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openLink();
                closeThisActivity();
            }
        });

        ImageView mainImg = new ImageView(this);

        RelativeLayout.LayoutParams mainImgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mainImg.setLayoutParams(mainImgParams);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            mainImg.setBackground(landDbl);
        } else {
            mainImg.setBackgroundDrawable(landDbl);
        }

        mainImg.setScaleType(ScaleType.FIT_CENTER);
        rlLeftView.addView(mainImg);

        /* Adding Right View */
        RelativeLayout rlRightView = new RelativeLayout(this);

        // Anchored to the parent's right edge; the 10 left padding keeps content away from the
        // boundary with the image.
        RelativeLayout.LayoutParams rlRightViewParams = new RelativeLayout.LayoutParams(width * 40 / 100, height);
        rlRightViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlRightView.setLayoutParams(rlRightViewParams);

        rlRightView.setPadding(MLDim.getDp(10, this), 0, 0, 0);

        rlRightView.setId(MLViewConstants.END_CARD_RIGHT_VIEW_ID);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            rlRightView.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_BOTTOMVIEW_ENDCARD.getImageUrl(),
                    width, height));
        } else {
            rlRightView.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_BOTTOMVIEW_ENDCARD.getImageUrl(),
                    width, height));
        }

        /*LOGO ICON*/
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), appIcon);
        roundedBitmapDrawable.setCornerRadius(20.0f);
        roundedBitmapDrawable.setAntiAlias(true);

        ImageView logoImg = new ImageView(this);

        // A larger 70 x 70 icon with a 65 top margin, since the panel is as tall as the screen
        // here.
        RelativeLayout.LayoutParams logoImgParams = new RelativeLayout.LayoutParams(MLDim.getDp(70, this), MLDim.getDp(70, this));
        logoImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoImgParams.setMargins(0, MLDim.getDp(65, this), 0, 0);

        logoImg.setLayoutParams(logoImgParams);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            logoImg.setBackground(roundedBitmapDrawable);
        } else {
            logoImg.setBackgroundDrawable(roundedBitmapDrawable);
        }

        logoImg.setScaleType(ScaleType.FIT_CENTER);
        logoImg.setId(MLViewConstants.END_CARD_ICON_IMAGE_ID);

        rlRightView.addView(logoImg);

        /*APP NAME TEXT*/

        TextView appNameText = new TextView(this);

        RelativeLayout.LayoutParams appNameTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        appNameTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        appNameTextParams.addRule(RelativeLayout.BELOW, logoImg.getId());
        // A 7 top gap under the icon, with 10 left and bottom margins.
        appNameTextParams.setMargins(MLDim.getDp(10, this), MLDim.getDp(7, this), 0, MLDim.getDp(10, this));

        appNameText.setLayoutParams(appNameTextParams);

        appNameText.setPadding(MLDim.getDp(5, this), MLDim.getDp(5, this), MLDim.getDp(5, this), MLDim.getDp(5, this));

        appNameText.setTypeface(Typeface.DEFAULT);
        appNameText.setTextSize(16);
        appNameText.setTextColor(Color.WHITE);
        appNameText.setText(appName);
        appNameText.setId(MLViewConstants.END_CARD_APP_NAME_ID);

        rlRightView.addView(appNameText);

        /*LINEAR LAYOUT FOR RATING*/

        LinearLayout llAppRating = new LinearLayout(this);

        if (isRatingAvailable) {

            llAppRating.setId(MLViewConstants.END_CARD_RATING_BAR_ID);
            RelativeLayout.LayoutParams llAppRatingParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, MLDim.getDp(40, this));
            llAppRatingParams.addRule(RelativeLayout.BELOW, appNameText.getId());
            llAppRatingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            llAppRatingParams.setMargins(0, MLDim.getDp(5, this), 0, 0);

            llAppRating.setOrientation(LinearLayout.HORIZONTAL);
            llAppRating.setWeightSum(100.0f);
            llAppRating.setPadding(MLDim.getDp(5, this), MLDim.getDp(5, this), MLDim.getDp(5, this), MLDim.getDp(5, this));
            llAppRating.setLayoutParams(llAppRatingParams);

            // Same star split as in portrait. For 2.25 the unit is 2 and decimal is 25, giving two
            // full stars, one quarter star and two empty stars.
            int unit = (int) appRating;
            float decimal = Float.parseFloat(String.format(Locale.US, "%.2f", appRating));
            decimal = (decimal - unit) * 100.0f;
            ImageView starImage;
            LinearLayout.LayoutParams starImageParams;

            for (int i = 0; i < unit; i++) {
                starImage = new ImageView(this);
                starImageParams = new LinearLayout.LayoutParams(MLDim.getDp(30, this), MLDim.getDp(30, this), 15);
                starImage.setLayoutParams(starImageParams);
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    starImage.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_STAR_RATING_100.getImageUrl(),
                            MLDim.getDp(30, this), MLDim.getDp(30, this)));
                } else {
                    starImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_STAR_RATING_100.getImageUrl(),
                            MLDim.getDp(30, this), MLDim.getDp(30, this)));
                }
                llAppRating.addView(starImage);
            }
            // Remaining slots. decimal is reset after the first partial star, so at most one
            // partial image appears.
            for (int i = 0; i < (NUM_STAR - unit); i++) {
                starImage = new ImageView(this);
                starImageParams = new LinearLayout.LayoutParams(MLDim.getDp(30, this), MLDim.getDp(30, this), 15);
                starImage.setLayoutParams(starImageParams);
                if (decimal > 0) {
                    if (decimal > 0 && decimal < 50) {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            starImage.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_STAR_RATING_25.getImageUrl(),
                                    MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        } else {
                            starImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_STAR_RATING_25.getImageUrl(),
                                    MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        }
                    } else if (decimal == 50.0f) {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            starImage.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_STAR_RATING_50.getImageUrl(),
                                    MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        } else {
                            starImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_STAR_RATING_50.getImageUrl(),
                                    MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        }
                    } else if (decimal > 50 && decimal <= 99) {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            starImage.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_STAR_RATING_75.getImageUrl(),
                                    MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        } else {
                            starImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_STAR_RATING_75.getImageUrl(),
                                    MLDim.getDp(30, this), MLDim.getDp(30, this)));
                        }
                    }
                    decimal = 0;
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        starImage.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_STAR_RATING_0.getImageUrl(),
                                MLDim.getDp(30, this), MLDim.getDp(30, this)));
                    } else {
                        starImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_STAR_RATING_0.getImageUrl(),
                                MLDim.getDp(30, this), MLDim.getDp(30, this)));
                    }
                }
                llAppRating.addView(starImage);
            }

            TextView tvRating = new TextView(this);

            // The count text takes weight 25 against the stars' 75 of the 100 weight sum, and uses
            // a larger 24 text size here.
            LinearLayout.LayoutParams tvRatingParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MLDim.getDp(30, this), 25);
            tvRatingParams.setMargins(MLDim.getDp(10, this), 0, 0, 0);

            tvRating.setLayoutParams(tvRatingParams);

            tvRating.setText(MLUtils.format(appRateCount));
            tvRating.setTextColor(Color.WHITE);
            tvRating.setTextSize(24);
            llAppRating.addView(tvRating);

            rlRightView.addView(llAppRating);
        }

        /*LINEAR LAYOUT FOR RATING END*/

        TextView tvDownloadView = new TextView(this);

        RelativeLayout.LayoutParams tvDownloadViewParams = new RelativeLayout.LayoutParams(MLDim.getDp(200, this), MLDim.getDp(50, this));
        tvDownloadViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The button goes below the rating row when it is shown and below the name otherwise; the
        // 20 top margin is wider than in portrait.
        if (isRatingAvailable) {
            tvDownloadViewParams.addRule(RelativeLayout.BELOW, llAppRating.getId());
        } else {
            tvDownloadViewParams.addRule(RelativeLayout.BELOW, appNameText.getId());
        }

        tvDownloadViewParams.setMargins(0, MLDim.getDp(20, this), 0, 0);

        tvDownloadView.setLayoutParams(tvDownloadViewParams);

        GradientDrawable gDrawbleDownload = new GradientDrawable();
        gDrawbleDownload.setCornerRadius(10.0f);
        gDrawbleDownload.setColor(Color.parseColor("#00B8D8"));

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            tvDownloadView.setBackground(gDrawbleDownload);
        } else {
            tvDownloadView.setBackgroundDrawable(gDrawbleDownload);
        }

        // Same platform-type choice of label and icon as in portrait.
        if (platformType == 0 || platformType == 3) {
            tvDownloadView.setText("LEARN MORE!");
            tvDownloadView.setGravity(Gravity.CENTER);
        } else {
            tvDownloadView.setText("INSTALL NOW!");
            tvDownloadView.setCompoundDrawablesWithIntrinsicBounds(MLUtils.getResourceBitmapDrawable(this,
                    MLResourceImages.IMAGE_ML_DOWNLOAD.getImageUrl(),
                    MLDim.getDp(30, this), MLDim.getDp(30, this)), null, null, null);
            tvDownloadView.setCompoundDrawablePadding(MLDim.getDp(15, this));
            tvDownloadView.setGravity(Gravity.CENTER_VERTICAL);
        }
        tvDownloadView.setTypeface(null, Typeface.BOLD);
        tvDownloadView.setTextColor(Color.WHITE);
        tvDownloadView.setTextSize(14);
        tvDownloadView.setPadding(MLDim.getDp(10, this), 0, 0, 0);

        tvDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openLink();
                closeThisActivity();
            }
        });

        rlRightView.addView(tvDownloadView);

        /* CLOSE IMAGE*/
        ImageView closeImg = new ImageView(this);

        RelativeLayout.LayoutParams closeImgParams = new RelativeLayout.LayoutParams(MLDim.getDp(40, this), MLDim.getDp(40, this));
        closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeImgParams.setMargins(MLDim.getDp(10, this), MLDim.getDp(10, this), 0, 0);

        closeImg.setLayoutParams(closeImgParams);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            closeImg.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_CLOSE.getImageUrl(), MLDim.getDp(30, this), MLDim.getDp(30, this)));
        } else {
            closeImg.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_CLOSE.getImageUrl(), MLDim.getDp(30, this), MLDim.getDp(30, this)));
        }

        // Besides finishing, this close button marks the placement's ad as no longer loaded, after
        // closeThisActivity has already notified the listener.
        closeImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                closeThisActivity();
                adMap.get(placementId).setIsAdLoaded(false);
            }
        });

        /* REPLAY IMAGE */

        ImageView replayImage = new ImageView(this);

        RelativeLayout.LayoutParams replayParams = new RelativeLayout.LayoutParams(MLDim.getDp(40, this), MLDim.getDp(40, this));
        replayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        replayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        replayParams.setMargins(0, MLDim.getDp(10, this), MLDim.getDp(10, this), 0);

        replayImage.setLayoutParams(replayParams);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            replayImage.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_REPLAY.getImageUrl(), MLDim.getDp(30, this), MLDim.getDp(30, this)));
        } else {
            replayImage.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_REPLAY.getImageUrl(), MLDim.getDp(30, this), MLDim.getDp(30, this)));
        }

        replayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                replayAd();
            }
        });

        /* IMAGE LOGO */

        ImageView imageLogo = new ImageView(this);

        RelativeLayout.LayoutParams imageLogoParams = new RelativeLayout.LayoutParams(MLDim.getDp(60, this), MLDim.getDp(30, this));
        imageLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        imageLogo.setLayoutParams(imageLogoParams);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            imageLogo.setBackground(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_LOGO_WHITE.getImageUrl(), MLDim.getDp(60, this), MLDim.getDp(60, this)));
        } else {
            imageLogo.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_LOGO_WHITE.getImageUrl(), MLDim.getDp(60, this), MLDim.getDp(60, this)));
        }

        imageLogo.setScaleType(ScaleType.FIT_CENTER);

        // The logo is a child of the right panel here, so ALIGN_PARENT_BOTTOM and
        // CENTER_HORIZONTAL place it at the panel's bottom center.
        rlRightView.addView(imageLogo);

        // Panels first and buttons last, so the close and replay buttons draw above the image and
        // the panel.
        rlParent.addView(rlLeftView);
        rlParent.addView(rlRightView);

        rlParent.addView(replayImage);
        rlParent.addView(closeImg);

        setContentView(rlParent);
    }

    /**
     * Starts MLVideoActivity with isReplay set and the same placement_id. If an MLVideoActivity
     * instance is already in the task, CLEAR_TOP removes the activities above it; this method does
     * not call finish itself.
     */
    public void replayAd() {
        Intent intent = new Intent(MLVideoEndCardActivity.this, MLVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isReplay", true);
        intent.putExtra("placement_id", placementId);
        startActivity(intent);
    }

    /**
     * Logs, notifies the listener chosen in onCreate that the ad was hidden, then finishes.
     * Callers that change the ad record do so after this returns, which works because finish does
     * not destroy the activity at once.
     */
    private void closeThisActivity() {
        if (adListener != null) {
            MLUtils.log("Ad is hidden.", MLLogger.Info);
            adListener.adDidHide();
        } else {
            MLUtils.log("Ad is hidden for placement ID : " + placementId, MLLogger.Info);
            adWithPid.adDidHideForPlacementId(placementId);
        }
        finish();
    }

    /**
     * Back does not call super. It closes through closeThisActivity, so the hide callback fires,
     * and then clears the loaded flag of the placement's ad.
     */
    @Override
    public void onBackPressed() {
        closeThisActivity();
        adMap.get(placementId).setIsAdLoaded(false);
    }

    @Override
    public void onEventImpressionTrack(boolean isSuccess) {
        adMap.get(placementId).setImpressionEventTracked(isSuccess);
    }

    /**
     * A successful click report also marks the ad as not loaded. A failed one keeps the flag and
     * leaves isClickEventTracked false, so the next openLink tries again.
     */
    @Override
    public void onEventClickTrack(boolean isSuccess) {
        adMap.get(placementId).setClickEventTracked(isSuccess);
        if (isSuccess) {
            adMap.get(placementId).setIsAdLoaded(false);
        }
    }

    @Override
    public void onEventVideoViewTrack(boolean isSuccess) {
        // Stores the video-view tracking result on the ad record.
        adMap.get(placementId).setVideoViewEventTracked(isSuccess);
    }

    /**
     * Only logs when the device has no connection. Otherwise it reports a click if none has been
     * recorded yet, passing this activity as the callback, and then opens storeUrl in the way the
     * platform type selects.
     */
    private void openLink() {
        if (MLUtils.isInternetConnected(this)) {
            // onEventClickTrack sets this flag, so each tap sends the click event until one report
            // succeeds.
            if (!adMap.get(placementId).isClickEventTracked()) {
                MLAdEventTrack.EventTypeClicked.telvifenAdTrackingMethod(adSource, trackingCode, placementId, MLVideoEndCardActivity.this);
            }

            if (storeUrl != null) {
                // Types 0 and 3 open the URI with a plain VIEW intent, whatever its scheme.
                if (platformType == 0 || platformType == 3) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, storeUrl);
                    startActivity(browserIntent);
                } else {
                    if (storeUrl.toString().trim().length() > 0
                            && (storeUrl.toString().contains("market://") || storeUrl.toString().contains("play.google.com"))) {
                        startActivity(new Intent("android.intent.action.VIEW", storeUrl));
                    } else if (storeUrl.toString().startsWith("http://") || storeUrl.toString().startsWith("https://")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, storeUrl);
                        startActivity(browserIntent);
                    }
                }
            } else {
                // With a null storeUrl, the click may already have been tracked above, but no
                // intent is started.
                MLUtils.log("Something went wrong...", MLLogger.Error);
            }
        } else {
            MLUtils.log("No Internet Connection...", MLLogger.Error);
        }
    }
}
