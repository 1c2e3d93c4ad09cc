/*
 * Displays a placement's stored HTML ad in a full-screen WebView under a translucent black
 * backdrop, with a close image near the top right. onCreate first writes the static MLDim
 * landscape flag and scale multipliers from the display, then locks the current orientation. It
 * then fetches one of two SDK listeners by placement id, reads the HTML from the SDK ad map and
 * builds the views. The close image finishes the activity and reports the hide to the chosen
 * listener.
 */
package com.telvifen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.telvifen.TelvifenSDK;
import com.telvifen.enums.MLLogger;
import com.telvifen.enums.MLResourceImages;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.pojo.MLAdDetailsModel;
import com.telvifen.utils.MLDim;
import com.telvifen.utils.MLUtils;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class MLWebViewActivitySample extends Activity {

	private RelativeLayout rlParent;
	private WebView myWebView;
	/**
	 * placementId is read from the intent's "placement_id" extra and keys both the ad map lookup
	 * and the hide callback.
	 */
	protected String html, placementId;

	private HashMap<String, MLAdDetailsModel> adMap;
	/**
	 * Only one of these listeners is set in onCreate, depending on the placement id; the other
	 * remains null.
	 */
	private TelvifenAdListener adListener;
	private TelvifenAdListenerWithPlacementId adWithPid;

	/**
	 * Static and shared between launches. getScreenHeight reads the current orientation itself.
	 */
	private static int orientation = Configuration.ORIENTATION_PORTRAIT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Calculate size of screen
		getScreenHeight();

		Bundle extras = getIntent().getExtras();
		// Precondition: the intent has extras holding a "placement_id" string, used below
		// unchecked.
		placementId = extras.getString("placement_id");
		rlParent = new RelativeLayout(this);
		// Requests the orientation the activity opened in, so rotating the device keeps the ad as
		// it was; undefined or any non-landscape value is treated as portrait.
		orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Only this exact id selects the plain listener; any other id selects the placement-aware
		// listener.
		if (placementId.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d")) {
			adListener = TelvifenSDK.getTelvifenAdListener();
		} else {
			adWithPid = TelvifenSDK.getAdListenerWithPlacementId();
		}

		adMap = TelvifenSDK.getAdMapInstance();
		// Precondition: the SDK ad map already contains an entry for this placement id.
		html = adMap.get(placementId).getHtml();

		setUpUI();
	}

	/*
	 * Set up the UI for web view interstitial
	 */
	@SuppressLint("NewApi")
	private void setUpUI() {
		// Display size in pixels; only its width is used below, for the close image's left margin.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);

		// Screen Width
		final int width = size.x;
		final int height = size.y;

		rlParent = new RelativeLayout(this);
		LayoutParams rlParentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlParent.setLayoutParams(rlParentParams);
		// An alpha of 0x77 makes the black backdrop about half transparent.
		rlParent.setBackgroundColor(Color.parseColor("#77000000"));

		// WebView
		myWebView = new WebView(this);
		LayoutParams wvParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		myWebView.setLayoutParams(wvParams);

		myWebView.getSettings().setJavaScriptEnabled(true);
		// With a wide viewport, overview mode zooms out so wide pages fit the screen width.
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.getSettings().setUseWideViewPort(true);
		// The HTML string is rendered directly, with no base URL or history URL.
		myWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

		// The WebView is added first so the close image stacks above it.
		rlParent.addView(myWebView);
		// close image
		ImageView closeImg = new ImageView(this);
		LayoutParams closeImgParams = new RelativeLayout.LayoutParams(
				MLDim.getDp(40, this), MLDim.getDp(40, this));
		// The left margin is width minus getDp(45): with 135 px for 45dp and 120 px for 40dp on a
		// 1080 px screen, the image spans x 945 to 1065.
		closeImgParams.setMargins((width - MLDim.getDp(45, this)),
				MLDim.getDp(15, this), 0, 0);
		closeImg.setLayoutParams(closeImgParams);
		// The red fill is a background, so the drawable set next replaces it.
		closeImg.setBackgroundColor(Color.RED);

		// API 16 and later use setBackground; earlier releases fall back to setBackgroundDrawable
		// with the same getDp(30)-square close image.
		if (Build.VERSION.SDK_INT >= 16)
			closeImg.setBackground(MLUtils.getResourceBitmapDrawable(this,
					MLResourceImages.IMAGE_ML_CLOSE.getImageUrl(),
					MLDim.getDp(30, this), MLDim.getDp(30, this)));
		else
			closeImg.setBackgroundDrawable(MLUtils.getResourceBitmapDrawable(
					this, MLResourceImages.IMAGE_ML_CLOSE.getImageUrl(),
					MLDim.getDp(30, this), MLDim.getDp(30, this)));
		closeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity finishes first, then the listener that is set, if any, is told the
				// ad was hidden.
				finish();
				// adListener takes priority; with neither listener set, the tap only closes the
				// activity.
				if (adListener != null) {
					/* Ad is hidden. */
					MLUtils.log("Ad is hidden.", MLLogger.Info);
					adListener.adDidHide();
				} else if (adWithPid != null) {
					MLUtils.log("Ad is hidden for placement ID : "
							+ placementId, MLLogger.Info);
					adWithPid.adDidHideForPlacementId(placementId);
				}
			}
		});
		rlParent.addView(closeImg);
		setContentView(rlParent);
	}

	@SuppressLint("NewApi")
	private void getScreenHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// On devices lacking getSize, NoSuchMethodError is caught and getWidth and getHeight
		// supply the size.
		try {
			display.getSize(size);
		} catch (NoSuchMethodError err) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float screenHeight = 0, screenWidth = 0;

		// Orientation is inferred from pixel sizes: width 1920 over height 1080 sets isLandscape
		// true, while equal sides count as portrait.
		if (metrics.heightPixels < metrics.widthPixels) {
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
			MLDim.isLandscape = true;
		} else {
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			MLDim.isLandscape = false;
		}

		// The multipliers divide screen pixels by MLDim's reference for the configured
		// orientation, so 1920 px over a reference of 640 gives 3.0; any non-portrait
		// configuration uses the landscape references.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			MLDim.hMultiplier = screenHeight / MLDim.hReference;
			MLDim.wMultiplier = screenWidth / MLDim.wReference;

		} else {
			MLDim.hMultiplier = screenHeight / MLDim.hReferenceLand;
			MLDim.wMultiplier = screenWidth / MLDim.wReferenceLand;
		}
	}
}
