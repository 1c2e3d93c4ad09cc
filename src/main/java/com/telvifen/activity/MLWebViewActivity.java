/*
 * Shows a placement's stored HTML ad full-screen in a WebView over a translucent black backdrop,
 * with a close image in the top right corner. onCreate first writes the static MLDim landscape
 * flag and scale multipliers from the display. It then locks the current orientation, picks one of
 * two SDK listeners by placement id, reads the HTML from the SDK ad map and builds the views. Once
 * the layout is set, it reports an impression for the placement through MLAdEventTrack. Tapping
 * the close image finishes the activity and tells the chosen listener the ad was hidden.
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
import com.telvifen.enums.MLAdEventTrack;
import com.telvifen.enums.MLLogger;
import com.telvifen.enums.MLResourceImages;
import com.telvifen.interfaces.MLEventTrackCallback;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.pojo.MLAdDetailsModel;
import com.telvifen.utils.MLDim;
import com.telvifen.utils.MLUtils;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class MLWebViewActivity extends Activity {

	private RelativeLayout rlParent;
	private WebView myWebView;
	/**
	 * placementId comes from the launching intent's "placement_id" extra; it keys the ad map
	 * lookup, the impression report and the hide callback, and html is that entry's markup.
	 */
	protected String html, placementId;

	private HashMap<String, MLAdDetailsModel> adMap;
	/**
	 * onCreate assigns only one of these two listeners, chosen by the placement id, so the other
	 * stays null.
	 */
	private TelvifenAdListener adListener;
	private TelvifenAdListenerWithPlacementId adWithPid;

	/**
	 * Static, so it is shared across launches. getScreenHeight reads the current orientation
	 * itself.
	 */
	private static int orientation = Configuration.ORIENTATION_PORTRAIT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Calculate size of screen
		getScreenHeight();

		Bundle extras = getIntent().getExtras();
		// Precondition: the intent carries extras with a "placement_id" string, which is used
		// below without a check.
		placementId = extras.getString("placement_id");
		rlParent = new RelativeLayout(this);
		// Locks the activity to the orientation it opened in, so turning the device does not
		// rotate the ad; any value other than landscape, including undefined, is locked as
		// portrait.
		orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Only this exact id uses the plain listener; every other placement id uses the
		// placement-aware one.
		if (placementId.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d")) {
			adListener = TelvifenSDK.getTelvifenAdListener();
		} else {
			adWithPid = TelvifenSDK.getAdListenerWithPlacementId();
		}

		adMap = TelvifenSDK.getAdMapInstance();
		// Precondition: the ad map already holds an entry for this placement id.
		html = adMap.get(placementId).getHtml();

		setUpUI();
		
		// The impression is sent after the content view is set, using the entry's ad source and
		// tracking code; all three callback methods are empty, so the tracking result is ignored.
		MLAdEventTrack.EventTypeImpression.telvifenAdTrackingMethod(
				adMap.get(placementId).getAdSource(),
				adMap.get(placementId).getTrackingCode(), placementId,
				new MLEventTrackCallback() {
					@Override
					public void onEventVideoViewTrack(
							boolean isSuccess) {

					}

					@Override
					public void onEventImpressionTrack(
							boolean isSuccess) {

					}

					@Override
					public void onEventClickTrack(boolean isSuccess) {

					}
				});
	}

	/*
	 * Set up the UI for web view interstitial
	 */
	@SuppressLint("NewApi")
	private void setUpUI() {
		// Display size in pixels; only its width is used below, to place the close image.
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
		// Alpha 0x77 out of 0xFF gives a roughly half-transparent black behind the page.
		rlParent.setBackgroundColor(Color.parseColor("#77000000"));

		// WebView
		myWebView = new WebView(this);
		LayoutParams wvParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		myWebView.setLayoutParams(wvParams);

		myWebView.getSettings().setJavaScriptEnabled(true);
		// Overview mode with a wide viewport zooms out so a page wider than the screen fits its
		// width.
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.getSettings().setUseWideViewPort(true);
		// The markup is rendered straight from the string, with no base URL or history URL.
		myWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

		// Added before the close image so the image is drawn over the WebView.
		rlParent.addView(myWebView);
		// close image
		ImageView closeImg = new ImageView(this);
		LayoutParams closeImgParams = new RelativeLayout.LayoutParams(
				MLDim.getDp(40, this), MLDim.getDp(40, this));
		// If getDp(45) gives 135 px and getDp(40) gives 120 px, a 1080 px wide screen puts the
		// image at x 945 to 1065, leaving 15 px at the right edge.
		closeImgParams.setMargins((width - MLDim.getDp(45, this)),
				MLDim.getDp(15, this), 0, 0);
		closeImg.setLayoutParams(closeImgParams);
		// The drawable set just below is also a background, so it replaces this red fill.
		closeImg.setBackgroundColor(Color.RED);

		// setBackground exists from API 16; older releases use setBackgroundDrawable with the same
		// close image sized getDp(30) by getDp(30).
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
				// finish only schedules teardown, so the listener calls below still run.
				finish();
				// adListener is checked first; if neither listener was obtained, no one is
				// notified.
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
		// Devices without getSize throw NoSuchMethodError, and the older getWidth and getHeight
		// fill the point instead.
		try {
			display.getSize(size);
		} catch (NoSuchMethodError err) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float screenHeight = 0, screenWidth = 0;

		// Landscape is judged from pixel sizes: 1920 wide by 1080 high sets isLandscape true, and
		// a square screen counts as portrait.
		if (metrics.heightPixels < metrics.widthPixels) {
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
			MLDim.isLandscape = true;
		} else {
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			MLDim.isLandscape = false;
		}

		// Each multiplier is screen pixels over MLDim's reference for the configured orientation,
		// e.g. 1920 px over a reference of 640 gives 3.0; any orientation other than portrait uses
		// the landscape references.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			MLDim.hMultiplier = screenHeight / MLDim.hReference;
			MLDim.wMultiplier = screenWidth / MLDim.wReference;

		} else {
			MLDim.hMultiplier = screenHeight / MLDim.hReferenceLand;
			MLDim.wMultiplier = screenWidth / MLDim.wReferenceLand;
		}
	}
}
