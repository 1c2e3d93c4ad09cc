/*
 * Shows one cached interstitial and reports its life to the SDK. onCreate reads the placement id,
 * picks the app-wide or placement listener, loads the ad model from the SDK's shared map, builds
 * the screen and starts impression tracking with this activity as the tracking callback. Tracking
 * results come back through the onEvent methods, which write flags onto the same model and may pay
 * out a reward. Close and back mark the ad not loaded themselves, a click leaves that to
 * successful click tracking, and every exit reports a hide before finishing.
 */
package com.telvifen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.pojo.MLAdDetailsModel;
import com.telvifen.pojo.TelvifenRewardInfo;
import com.telvifen.utils.MLDim;
import com.telvifen.utils.MLUtils;
import com.telvifen.utils.MLViewConstants;

import java.util.HashMap;

/**
 * Full-screen interstitial for Telvifen and portal ads. It shows the cached image for the current
 * orientation of the ad stored for the placement_id extra, with the app name, an install or
 * learn-more button and a close button, and receives the ad's tracking results.
 */
public final class MLInterstitialActivity extends Activity implements MLEventTrackCallback {

	private String placementId, adSource, trackingCode;
	/**
	 * Exactly one of the two listeners is set in onCreate and the other stays null; every
	 * notification checks adListener first to choose between them.
	 */
	private TelvifenAdListener adListener;
	private TelvifenAdListenerWithPlacementId adWithPid;
	/**
	 * The SDK's shared map keyed by placement id; the callbacks look the model up each time
	 * instead of keeping it.
	 */
	private HashMap<String, MLAdDetailsModel> adMap;
	private Uri storeUrl;
	/**
	 * Types 0 and 3 are treated as web links and any other value as an app; this picks both the
	 * button text and how openLink opens storeUrl.
	 */
	private int platformType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set, which happens later in
		// setUpUI.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras with placement_id; the rest of onCreate and every
		// callback key on it.
		placementId = getIntent().getExtras().getString("placement_id");

		// Locks the orientation the ad starts in, so the image chosen below stays the right one.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The fixed default placement id reports to the app-wide listener; any other id reports to
		// the placement-aware one.
		if (placementId.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d")) {
			adListener = TelvifenSDK.getTelvifenAdListener();
		} else {
			adWithPid = TelvifenSDK.getAdListenerWithPlacementId();
		}
		adMap = TelvifenSDK.getAdMapInstance();

		// The model for this placement is read directly, so the ad must be cached in the map
		// before this screen starts.
		MLAdDetailsModel adModel = adMap.get(placementId);
		storeUrl = adModel.getStoreUrl();
		platformType = adModel.getPlatformType();
		trackingCode = adModel.getTrackingCode();
		adSource = adModel.getAdSource();
		// The orientation read before the lock also picks the image, so a landscape start shows
		// the landscape image and stays landscape.
		Bitmap image = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? adModel.getLandscapeInterstitialImage()
				: adModel.getPortraitInterstitialImage();

		setUpUI(image, adModel.getAppName());

		// The result arrives in onEventImpressionTrack, which records it and can grant the reward.
		MLAdEventTrack.EventTypeImpression.telvifenAdTrackingMethod(adSource, trackingCode, placementId, this);
		if (adListener != null) {
			MLUtils.log("Ad has shown.", MLLogger.Info);
			adListener.adDidShow();
		} else {
			MLUtils.log("Ad has shown for placement ID : " + placementId, MLLogger.Info);
			adWithPid.adDidShowForPlacementId(placementId);
		}
	}

	/**
	 * Builds the view tree in code: the parent fills the screen, a 60 dp bar sits at the bottom,
	 * the image fills the space above it and the close button sits at the top right.
	 */
	private void setUpUI(Bitmap image, String appName) {
		RelativeLayout rlParent = new RelativeLayout(this);
		rlParent.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rlParent.setId(MLViewConstants.INTERSTITIAL_PARENT_ID);
		rlParent.setBackgroundColor(Color.parseColor(MLViewConstants.INTERSTITIAL_BACKGROUND_COLOR));

		// Shared by the button and the image: it opens the store link, then closes, so a click
		// always ends the ad screen even when openLink could not open anything.
		View.OnClickListener openAd = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLink();
				closeThisActivity();
			}
		};

		/* BOTTOM CONTAINER: APP NAME AND BUTTON */
		RelativeLayout rlBottom = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlBottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, MLDim.getDp(60, this));
		rlBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlBottom.setLayoutParams(rlBottomParams);
		rlBottom.setId(MLViewConstants.INTERSTITIAL_BOTTOM_CONTAINER);

		TextView appNameText = new TextView(this);
		RelativeLayout.LayoutParams appNameTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		appNameTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		appNameTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		appNameTextParams.setMargins(MLDim.getDp(10, this), 0, 0, 0);
		appNameText.setLayoutParams(appNameTextParams);
		appNameText.setId(MLViewConstants.INTERSTITIAL_APP_NAME_ID);
		appNameText.setTextSize(18);
		appNameText.setTextColor(Color.WHITE);
		appNameText.setText(appName);
		rlBottom.addView(appNameText);

		TextView tvDownloadView = new TextView(this);
		RelativeLayout.LayoutParams tvDownloadViewParams = new RelativeLayout.LayoutParams(MLDim.getDp(160, this), MLDim.getDp(40, this));
		tvDownloadViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvDownloadViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tvDownloadViewParams.setMargins(0, 0, MLDim.getDp(10, this), 0);
		tvDownloadView.setLayoutParams(tvDownloadViewParams);
		GradientDrawable gDrawbleDownload = new GradientDrawable();
		gDrawbleDownload.setCornerRadius(10.0f);
		gDrawbleDownload.setColor(Color.parseColor(MLViewConstants.VIDEO_END_CARD_BACKGROUND_COLOR));
		tvDownloadView.setBackgroundDrawable(gDrawbleDownload);
		// The same choice as the end card: platform types 0 and 3 are web links, the others apps.
		if (platformType == 0 || platformType == 3) {
			tvDownloadView.setText(MLViewConstants.DOWNLOAD_LEARN_MORE_TEXT);
			tvDownloadView.setGravity(Gravity.CENTER);
		} else {
			tvDownloadView.setText(MLViewConstants.DOWNLOAD_INSTALL_NOW_TEXT);
			tvDownloadView.setCompoundDrawablesWithIntrinsicBounds(MLUtils.getResourceBitmapDrawable(this,
					MLResourceImages.IMAGE_ML_DOWNLOAD.getImageUrl(), MLDim.getDp(30, this), MLDim.getDp(30, this)), null, null, null);
			tvDownloadView.setCompoundDrawablePadding(MLDim.getDp(10, this));
			tvDownloadView.setGravity(Gravity.CENTER_VERTICAL);
		}
		tvDownloadView.setTypeface(null, Typeface.BOLD);
		tvDownloadView.setTextColor(Color.WHITE);
		tvDownloadView.setTextSize(14);
		tvDownloadView.setPadding(MLDim.getDp(10, this), 0, 0, 0);
		tvDownloadView.setOnClickListener(openAd);
		rlBottom.addView(tvDownloadView);

		/* AD IMAGE */
		ImageView adImage = new ImageView(this);
		RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// ABOVE needs the bar's id, which was set earlier, so the image takes the height left over
		// by the 60 dp bar.
		adImageParams.addRule(RelativeLayout.ABOVE, rlBottom.getId());
		adImage.setLayoutParams(adImageParams);
		adImage.setId(MLViewConstants.INTERSTITIAL_AD_IMAGE_ID);
		adImage.setScaleType(ScaleType.FIT_CENTER);
		adImage.setImageDrawable(new BitmapDrawable(getResources(), image));
		adImage.setOnClickListener(openAd);

		/* CLOSE IMAGE */
		ImageView closeImg = new ImageView(this);
		RelativeLayout.LayoutParams closeImgParams = new RelativeLayout.LayoutParams(MLDim.getDp(40, this), MLDim.getDp(40, this));
		closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeImgParams.setMargins(0, MLDim.getDp(10, this), MLDim.getDp(10, this), 0);
		closeImg.setLayoutParams(closeImgParams);
		closeImg.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(this, MLResourceImages.IMAGE_ML_CLOSE.getImageUrl(),
				MLDim.getDp(30, this), MLDim.getDp(30, this)));
		// Closing without a click uses up the ad too: after the hide is reported, the model is
		// marked not loaded.
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeThisActivity();
				adMap.get(placementId).setIsAdLoaded(false);
			}
		});

		// Children added later draw on top, so the close button, added last, stays clickable over
		// the full-size image.
		rlParent.addView(adImage);
		rlParent.addView(rlBottom);
		rlParent.addView(closeImg);
		setContentView(rlParent);
	}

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

	@Override
	public void onBackPressed() {
		// Back acts like the close button, including marking the ad as not loaded.
		closeThisActivity();
		adMap.get(placementId).setIsAdLoaded(false);
	}

	/**
	 * A reward is passed on only after a successful impression, for a rewarded subtype, with a
	 * non-blank item name and a count above zero.
	 */
	@Override
	public void onEventImpressionTrack(boolean isSuccess) {
		// The outcome is stored whether or not it succeeded, so a failed impression leaves the
		// flag false.
		adMap.get(placementId).setImpressionEventTracked(isSuccess);
		if (isSuccess && adMap.get(placementId).getAdSubtype() == MLAdSubType.AD_REWARDED) {
			TelvifenRewardInfo rewardDetail = new TelvifenRewardInfo();
			rewardDetail.setRewardName(adMap.get(placementId).getRewardItemName());
			rewardDetail.setRewardCount(adMap.get(placementId).getRewardCount());
			// The reward name must not be null here, as trim is called on it; a name of only
			// spaces or a count of 0 sends nothing.
			if (adMap.get(placementId).getRewardItemName().trim().length() > 0 && adMap.get(placementId).getRewardCount() > 0) {
				if (adListener != null)
					adListener.onRewardReceived(rewardDetail);
				else
					adWithPid.onRewardReceived(rewardDetail);
			}
		}
	}

	@Override
	public void onEventClickTrack(boolean isSuccess) {
		// Only a successful click marks the ad not loaded; a failed one leaves the click flag
		// false, so a later openLink on the same model tracks the click again.
		adMap.get(placementId).setClickEventTracked(isSuccess);
		if (isSuccess) {
			adMap.get(placementId).setIsAdLoaded(false);
		}
	}

	@Override
	public void onEventVideoViewTrack(boolean isSuccess) {
		adMap.get(placementId).setVideoViewEventTracked(isSuccess);
	}

	/**
	 * Without a connection nothing is tracked or opened, yet the click handler still closes the
	 * screen afterwards.
	 */
	private void openLink() {
		if (MLUtils.isInternetConnected(this)) {
			// A click is tracked only while the model holds no successful click, so repeat clicks
			// on one ad are not sent twice.
			if (!adMap.get(placementId).isClickEventTracked()) {
				MLAdEventTrack.EventTypeClicked.telvifenAdTrackingMethod(adSource, trackingCode, placementId, this);
			}
			if (storeUrl != null) {
				if (platformType == 0 || platformType == 3) {
					startActivity(new Intent(Intent.ACTION_VIEW, storeUrl));
				} else if (storeUrl.toString().trim().length() > 0
						&& (storeUrl.toString().contains("market://") || storeUrl.toString().contains("play.google.com"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, storeUrl));
				} else if (storeUrl.toString().startsWith("http://") || storeUrl.toString().startsWith("https://")) {
					startActivity(new Intent(Intent.ACTION_VIEW, storeUrl));
				}
			} else {
				MLUtils.log("Something went wrong...", MLLogger.Error);
			}
		} else {
			MLUtils.log("No Internet Connection...", MLLogger.Error);
		}
	}
}
