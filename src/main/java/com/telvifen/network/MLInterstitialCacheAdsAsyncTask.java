/*
 * Downloads the portrait and landscape interstitial bitmaps for one placement off the UI thread
 * and stores them in that placement's entry of a shared ad map. The constructor clears the entry's
 * loaded flag, doInBackground fills both images, and onPostExecute sets the flag again only on
 * success before notifying whichever listener type was supplied. Callers must pass the portrait
 * URL first and the landscape URL second.
 */
package com.telvifen.network;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.telvifen.enums.MLLogger;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.pojo.MLAdDetailsModel;
import com.telvifen.utils.MLUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads the portrait and landscape interstitial images of an ad.
 */
public final class MLInterstitialCacheAdsAsyncTask extends AsyncTask<String, String, Boolean> {

	/**
	 * Shared with the caller; the entry for placementId must already exist, or the constructor
	 * throws NullPointerException.
	 */
	private HashMap<String, MLAdDetailsModel> adMap;
	private TelvifenAdListener adListener;
	private TelvifenAdListenerWithPlacementId adWithPid;
	private String placementId;
	/**
	 * Picks which listener onPostExecute calls; only the listener given to the constructor is set,
	 * the other stays null.
	 */
	private boolean adWithPlacementId = false;

	/**
	 * 
	 * @param adMap
	 *            Map of ads.
	 * @param adListener
	 *            The listener to whom we need to respond.
	 */
	public MLInterstitialCacheAdsAsyncTask(HashMap<String, MLAdDetailsModel> adMap, String placementId, TelvifenAdListener adListener) {
		this.adMap = adMap;
		this.adListener = adListener;
		this.placementId = placementId;
		// Marks the placement as not loaded while its images are being replaced.
		this.adMap.get(this.placementId).setIsAdLoaded(false);
		adWithPlacementId = false;
	}

	public MLInterstitialCacheAdsAsyncTask(HashMap<String, MLAdDetailsModel> adMap, String placementId, TelvifenAdListenerWithPlacementId adListener) {
		this.adMap = adMap;
		this.adWithPid = adListener;
		this.placementId = placementId;
		this.adMap.get(this.placementId).setIsAdLoaded(false);
		adWithPlacementId = true;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Fewer than two parameters throw ArrayIndexOutOfBoundsException, which the general
			// catch turns into false.
			URL portraitUrl = new URL(params[0]);
			URL landscapeUrl = new URL(params[1]);
			Bitmap portraitBitmap = MLUtils.getBitmap(portraitUrl);
			adMap.get(placementId).setPortraitInterstitialImage(portraitBitmap);
			// Identical URLs reuse the portrait bitmap, so only one download happens.
			if (portraitUrl.equals(landscapeUrl))
				adMap.get(placementId).setLandScapeInterstitialImage(portraitBitmap);
			else
				adMap.get(placementId).setLandScapeInterstitialImage(MLUtils.getBitmap(landscapeUrl));
		} catch (MalformedURLException me) {
			me.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (adWithPlacementId) {
			if (!result) {
				MLUtils.log("Ad failed to load for placement ID : " + placementId, MLLogger.Info);
				// A null error is how the listener contract reports that no ad was available.
				adWithPid.adFailedForPlacementId(placementId, null);

			} else {
				MLUtils.log("New ad available to show for placement ID : " + placementId, MLLogger.Info);
				// The flag is set before the callback, so the listener finds the ad ready.
				adMap.get(placementId).setIsAdLoaded(true);
				adWithPid.adAvaialbleForPlacementId(placementId);
			}
		} else {
			if (!result) {
				MLUtils.log("Ad failed to load.", MLLogger.Info);
				adListener.adFailedWithError(null);
			} else {
				adMap.get(placementId).setIsAdLoaded(true);
				MLUtils.log("New ad available to show.", MLLogger.Info);
				adListener.adAvailable();
			}
		}

	}
}
