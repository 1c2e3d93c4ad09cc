package com.telvifen.network;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.telvifen.enums.MLLogger;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.pojo.MLAdDetailsModel;
import com.telvifen.utils.MLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * This class is responsible to cache the advertisements in the device.
 *         <p>
 *         The video is stored in the cache directory; if no cache directory exists, a directory named "telvifen/cached" is created in the
 *         external storage instead.
 * 
 * 
 */
@SuppressWarnings("javadoc")
public final class MLVideoCacheAdsAsyncTask {

	private HashMap<String, MLAdDetailsModel> adMap;
	private TelvifenAdListener adListener;
	private TelvifenAdListenerWithPlacementId adWithPid;
	private String placementId;
	private String videoPath, portImage, landImage, appIcon;
	private Context context;
	/**
	 * Each flag is set only by its own download thread, and the ad counts as loaded only when all
	 * four are true.
	 */
	private boolean isVideoCached = false, isPortCached = false, isLandCached = false, isIconCached = false;
	/**
	 * Set by the first failure, so one load reports one failure.
	 */
	private boolean isFailureReported = false;
	/**
	 * One thread each for the video, portrait image, landscape image and app icon. They download
	 * in parallel and each reports through isAdCached.
	 */
	private Thread videoThread, portraitThread, landscapeThread, iconThread;

	/**
	 * 
	 * @param context
	 *            Context of the calling Activity.
	 * @param adMap
	 *            Map of ads.
	 * @param adListener
	 *            The listener to whom we need to respond.
	 * @param videoUrl
	 *            The url of video avdertisement to download.
	 * @param portImage
	 *            Portrait interstitial image url to download.
	 * @param landImage
	 *            Landscape interstitial image url to download.
	 * @param appIcon
	 *            Application's icon url to display.
	 */
	public MLVideoCacheAdsAsyncTask(Context context, HashMap<String, MLAdDetailsModel> adMap, String placementId, TelvifenAdListener adListener, String videoUrl, String portImage, String landImage, String appIcon) {
		// context must be an Activity, because results are posted back with runOnUiThread.
		this.context = context;
		this.adListener = adListener;
		this.placementId = placementId;
		this.videoPath = videoUrl;
		this.portImage = portImage;
		this.landImage = landImage;
		this.appIcon = appIcon;
		this.adMap = adMap;
		// placementId must already be a key in adMap. Downloads start from the constructor, so
		// creating the object begins caching.
		this.adMap.get(this.placementId).setIsAdLoaded(false);
		startCaching();

	}

	/**
	 * 
	 * @param context
	 *            Context of the calling Activity.
	 * @param adMap
	 *            Map of ads.
	 * @param adListener
	 *            The listener to whom we need to respond.
	 * @param videoUrl
	 *            The url of video avdertisement to download.
	 * @param portImage
	 *            Portrait interstitial image url to download.
	 * @param landImage
	 *            Landscape interstitial image url to download.
	 * @param appIcon
	 *            Application's icon url to display.
	 */
	public MLVideoCacheAdsAsyncTask(Context context, HashMap<String, MLAdDetailsModel> adMap, String placementId, TelvifenAdListenerWithPlacementId adListener, String videoUrl, String portImage, String landImage, String appIcon) {
		this.context = context;
		this.adWithPid = adListener;
		this.placementId = placementId;
		this.videoPath = videoUrl;
		this.portImage = portImage;
		this.landImage = landImage;
		this.appIcon = appIcon;
		this.adMap = adMap;
		this.adMap.get(this.placementId).setIsAdLoaded(false);
		startCaching();

	}

	private void startCaching() {

		videoThread = new Thread(new Runnable() {

			@Override
			public void run() {
				String path;
				try {
					URL vidUrl = new URL(videoPath);
					HttpURLConnection httpConn = (HttpURLConnection) vidUrl.openConnection();

					// Any status other than 200 counts as failure and the body is not read.
					if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

						InputStream inputStream = httpConn.getInputStream();

						// The internal cache dir is tried first, then the external cache dir, then
						// telvifen/cached on external storage. The file name is prefixed with
						// placementId, e.g. "p1" gives p1_video.mp4, so each placement keeps one
						// video file that a later download overwrites.
						File file = context.getCacheDir();
						if (file.exists()) {
							path = context.getCacheDir() + "/" + placementId + "_video.mp4";
						} else if (context.getExternalCacheDir().exists()) {
							path = context.getExternalCacheDir() + "/" + placementId + "_video.mp4";
						} else {
							path = makeDir() + "/" + placementId + "_" + "video.mp4";
						}
						FileOutputStream outputStream = new FileOutputStream(path);

						int bytesRead = -1;
						byte[] buffer = new byte[8192];

						while ((bytesRead = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, bytesRead);
						}

						outputStream.close();
						inputStream.close();
						httpConn.disconnect();

						// From here on videoUrl holds the local file path instead of the remote
						// URL.
						adMap.get(placementId).setVideoUrl(path);
						isVideoCached = true;
						isAdCached(true);
					} else {
						httpConn.disconnect();
						isAdCached(false);
					}

				} catch (MalformedURLException me) {
					isAdCached(false);
					me.printStackTrace();
				} catch (IOException ioe) {
					isAdCached(false);
					ioe.printStackTrace();
				} catch (Exception e) {
					isAdCached(false);
					e.printStackTrace();
				}
			}
		});
		videoThread.start();
		portraitThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL portraitUrl = new URL(portImage);
					adMap.get(placementId).setPortraitInterstitialImage(MLUtils.getBitmap(portraitUrl));
					isPortCached = true;
					isAdCached(true);
				} catch (MalformedURLException me) {
					isAdCached(false);
					me.printStackTrace();
				}
			}
		});
		portraitThread.start();
		landscapeThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL landscapeUrl = new URL(landImage);
					adMap.get(placementId).setLandScapeInterstitialImage(MLUtils.getBitmap(landscapeUrl));
					isLandCached = true;
					isAdCached(true);
				} catch (MalformedURLException me) {
					isAdCached(false);
					me.printStackTrace();
				}

			}
		});
		landscapeThread.start();
		iconThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (!appIcon.startsWith("http")) {
						appIcon = "http:" + appIcon;
					}
					URL appIconUrl = new URL(appIcon);
					adMap.get(placementId).setAppIcon(MLUtils.getBitmap(appIconUrl));
					isIconCached = true;
					isAdCached(true);
				} catch (MalformedURLException me) {
					isAdCached(false);
					me.printStackTrace();
				}
			}
		});
		iconThread.start();
	}

	/**
	 * Notifies the listener on the UI thread once a part of the advertisement has been cached or caching failed.
	 * 
	 * @param isLoaded
	 *            Is ad loaded.
	 */
	private void isAdCached(final boolean isLoaded) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!isLoaded) {
					if (isFailureReported)
						return;
					isFailureReported = true;
					// adListener is set only by the first constructor; otherwise adWithPid is the
					// listener.
					if (adListener != null) {
						MLUtils.log("Ad failed to load.", MLLogger.Info);
						adListener.adFailedWithError(null);
					} else {
						MLUtils.log("Ad failed to load for placement ID : " + placementId, MLLogger.Info);
						adWithPid.adFailedForPlacementId(placementId, null);

					}
				} else {
					// The ad is announced once, when all four flags are true; earlier successes
					// return without a callback, and so does a later one once it is loaded.
					if (isVideoCached && isPortCached && isLandCached && isIconCached && !adMap.get(placementId).getIsAdLoaded()) {
						adMap.get(placementId).setIsAdLoaded(true);
						if (adListener != null) {
							MLUtils.log("New ad available to show.", MLLogger.Info);
							adListener.adAvailable();
						} else {
							MLUtils.log("New ad available to show for placement ID : " + placementId, MLLogger.Info);
							adWithPid.adAvaialbleForPlacementId(placementId);
						}

						videoThread = null;
						portraitThread = null;
						landscapeThread = null;
						iconThread = null;
					}
				}

			}
		});
	}

	/**
	 * Creates a new Directory named "telvifen/cached" to cache the download videos.
	 * 
	 * @return Path of the newly created directory.
	 */
	private String makeDir() {
		File telvifenDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "telvifen/cached");
		// The .nomedia file is created only together with a new directory, keeping the cached
		// media out of the device's media scanner.
		if (!telvifenDirectory.exists()) {
			telvifenDirectory.mkdirs();
			File noMedia = new File(telvifenDirectory.getAbsolutePath(), ".nomedia");
			if (!noMedia.exists()) {
				try {
					noMedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return telvifenDirectory.getAbsolutePath();
	}
}
