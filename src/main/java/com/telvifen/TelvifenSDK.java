/*
 * Runs a single ad SDK facade whose state lives mostly in static fields, so every instance shares
 * one ad map, one pair of listeners and one session. initSDKWithAppKey stores the app key, copies
 * bundled images into internal storage, starts session tracking and requests account details that
 * come back through detailsLoaded. cacheAd and cacheAdWithPlacementId both go through
 * getAdvertisement, which posts to the ad server and sorts the reply into a direct, CPM-network,
 * HTML or VAST result. Each result becomes an MLAdDetailsModel in adMap under its placement key.
 * The show methods later read that entry and open an activity, a VAST player or the CPM helper,
 * while a state watcher tracks whether the app is in the background. Calls must follow this order:
 * create an instance, call init, cache an ad, then show it.
 */
package com.telvifen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import com.telvifen.activity.MLECPMHelper;
import com.telvifen.activity.MLInterstitialActivity;
import com.telvifen.activity.MLVideoActivity;
import com.telvifen.activity.MLWebViewActivity;
import com.telvifen.activity.MLWebViewActivitySample;
import com.telvifen.enums.MLAdEventTrack;
import com.telvifen.enums.MLAdSubType;
import com.telvifen.enums.MLAdType;
import com.telvifen.enums.MLCPMNetworks;
import com.telvifen.enums.MLLogger;
import com.telvifen.enums.MLResourceImages;
import com.telvifen.interfaces.MLEventTrackCallback;
import com.telvifen.interfaces.MLGetAdvertisementCallback;
import com.telvifen.interfaces.MLGetDetailsCallback;
import com.telvifen.interfaces.MLWebServiceCallback;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.interfaces.TelvifenSDKListener;
import com.telvifen.network.MLInterstitialCacheAdsAsyncTask;
import com.telvifen.network.MLVideoCacheAdsAsyncTask;
import com.telvifen.network.MLWSConstant;
import com.telvifen.network.MLWebServiceHelper;
import com.telvifen.pojo.MLAdDetailsModel;
import com.telvifen.sessions.MLAppStateWatcher;
import com.telvifen.sessions.MLJobScheduler;
import com.telvifen.utils.MLAppConstants;
import com.telvifen.utils.MLGetDetails;
import com.telvifen.utils.MLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.vast.VASTPlayer;

/**
 * Besides being the public entry point, the class is the MLGetDetailsCallback that initSessions
 * hands to MLGetDetails, so detailsLoaded is where the outcome of initialisation arrives.
 */
public final class TelvifenSDK implements MLGetDetailsCallback{

	/**
	 * Listener for the default placement. The setters below write this static field through
	 * "this", so the listener set most recently on any instance is the one used by every instance.
	 */
	private static TelvifenAdListener adListener;
	/**
	 * Listener for calls that name a placement. Like adListener, it is shared by all instances and
	 * replaced by each cache call that takes one.
	 */
	private static TelvifenAdListenerWithPlacementId adListenerWithPid;
	/**
	 * isFirst lets a second init call on the same instance skip initSessions. isActive stops
	 * initSessions from starting a second scheduler. Both flags belong to the instance, not the
	 * class.
	 */
	private boolean isFirst = true, isActive = false;
	/**
	 * Holds the instance built last. The constructor overwrites it, onDestroy clears it, and
	 * initSessions passes it to MLGetDetails as the callback.
	 */
	private static TelvifenSDK telviFenObj;
	/**
	 * Maps a placement key to its cached ad model. Ad activities and cache tasks reach it through
	 * getAdMapInstance. onDestroy can set it back to null, and the next constructor then creates a
	 * new map.
	 */
	private static HashMap<String, MLAdDetailsModel> adMap;
	/**
	 * Starts as the application context taken from the constructor's activity and is replaced by
	 * whatever context is passed to initSDKWithAppKey. Every intent, asset read and network check
	 * uses it.
	 */
	private static Context mContext;
	/**
	 * The activity passed to CPM network initialisation in detailsLoaded. Only the constructor and
	 * the first getInstance call set it.
	 */
	private static Activity activity;
	public boolean isLogEnabled = true;
	/**
	 * Only ever false in this class and passed unchanged into MLECPMHelper.init.
	 */
	private boolean isLogging = false;
	private TelvifenSDKListener sdkListener;
	private static MLJobScheduler sJobDispatcher;
	/**
	 * VAST players built during caching, kept by placement key so that showVASTAd can find them.
	 * The field belongs to the instance, so a player cached on one instance can only be found
	 * through that same instance.
	 */
	private HashMap<String, VASTPlayer> vastPlayers = new HashMap<String, VASTPlayer>();
	private static MLAppStateWatcher sAppStateWatcher;
	private static boolean isBackground = false;
	/**
	 * sBackgroundingTime stays 0 until the app first goes to the background. sSessionTimeout is 30
	 * * 1000 = 30,000 ms, the longest background stay that keeps the current session id.
	 */
	private static long sBackgroundingTime = 0, sSessionTimeout = (30 * 1000);

	/**
	 * The constructor keeps an adMap that already exists, so ads cached before a new instance is
	 * created stay available. It also registers itself as the shared instance.
	 */
	public TelvifenSDK(Activity activity) {
		mContext = activity.getApplicationContext();
		TelvifenSDK.activity = activity;
		telviFenObj = this;
		if (adMap == null) {
			adMap = new HashMap<String, MLAdDetailsModel>();
		}
	}

	/**
	 * Creates an instance only when none exists. A later call with a different Activity returns
	 * the existing instance and leaves the stored activity unchanged.
	 */
	public static TelvifenSDK getInstance(Activity activity) {
		if (telviFenObj == null) {
			telviFenObj = new TelvifenSDK(activity);
			TelvifenSDK.activity = activity;
		}
		return telviFenObj;
	}

	/**
	 * Returns null until an instance has been created, and again after onDestroy.
	 */
	public static TelvifenSDK getInstance() {
		return telviFenObj;
	}

	/**
	 * initSDKWithAppKey also writes this value to the log when it runs.
	 */
	public static String getSdkVersion() {
		return "1.1";
	}

	public void setTelviFenLogLevel(int userSetLogLevel) {
		MLUtils.setLogType(userSetLogLevel);
	}

	public void shouldShowLog(boolean visibility) {
		isLogEnabled = visibility;
	}

	/**
	 * Returns the shared map itself, so any change a caller makes is seen by the whole SDK. After
	 * onDestroy it returns null.
	 */
	public static HashMap<String, MLAdDetailsModel> getAdMapInstance() {
		return adMap;
	}

	/**
	 * Does the same thing as the user id step in initSDKWithAppKey, which overwrites this value.
	 */
	public void setUniqueUserId(String uniqueUserId) {
		MLWSConstant.setUniqueUserId(uniqueUserId);
	}

	/**
	 * Sets the user id and starts the image copy before any check runs, so both happen even when
	 * init fails. Failures are reported through sdkListener, so setSDKListener must be called
	 * first. On success no callback fires here; success arrives later in detailsLoaded.
	 */
	@SuppressLint("NewApi")
	public void initSDKWithAppKey(Context context, String appKey, String userId) {
		MLUtils.log("Telvifen SDK Version = " + getSdkVersion(), MLLogger.Info);
		MLWSConstant.setUniqueUserId(userId);
		downloadImageToSDCard();
		// Devices below API level 10 go to the failure branch without storing the key or starting
		// sessions.
		if (Build.VERSION.SDK_INT >= 10) {
			// A key made only of blanks trims to length 0. For example, "  " is rejected the same
			// way as null.
			if (appKey != null && appKey.trim().length() > 0) {
				mContext = context;
				MLAppConstants.APP_KEY = appKey;
				// A repeated init on the same instance updates mContext and APP_KEY but makes no
				// new details request, so detailsLoaded is not called again.
				if (isFirst) {
					initSessions();
					isFirst = false;
				}
			} else {
				MLUtils.log(
						"Your Application Key is missing. Kindly provide Application Key for your app from telvifen developer\u2019s portal.",
						MLLogger.Info);
				sdkListener
						.telvifenInitSdkFailedWithError("Your Application Key is missing. Kindly provide Application Key for your app from telvifen developer\u2019s portal.");
			}
		} else {
			MLUtils.log(
					"This SDK will works on the android api level greater than or equals to 10. \n set minSdkVersion is 10 or higher in your AndroidManifest.xml.",
					MLLogger.Info);
			sdkListener
					.telvifenInitSdkFailedWithError("This SDK will works on the android api level greater than or equals to 10. \n set minSdkVersion is 10 or higher in your AndroidManifest.xml.");
		}
	}

	/*
	 * Copies the bundled asset images into the app's files directory.
	 */
	private void downloadImageToSDCard() {
		// The copy runs on its own thread so that asset I/O never blocks the caller. Images may
		// therefore still be copying when init returns.
		Thread imgDownloadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An exception from any image, such as a missing asset, ends the whole loop,
					// so the images after it get no path recorded.
					for (MLResourceImages image : MLResourceImages.values()) {
						InputStream is = mContext.getAssets().open(image.imageName);
						if (is != null) {
							File dir = new File(mContext.getFilesDir() + "/telvifen_images");
							if (!dir.exists()) {
								dir.mkdirs();
							}
							File file = new File(dir, image.imageName);
							// An image is copied only when its file does not already exist. A copy
							// left from an earlier run is reused as it is.
							if (!file.exists()) {
								FileOutputStream fos = new FileOutputStream(file);
								byte[] buffer = new byte[1024];
								// Copies in 1024-byte chunks until read returns -1 at the end of
								// the stream.
								while (true) {
									int bufferLength = is.read(buffer);
									if (bufferLength <= 0) {
										fos.close();
										break;
									}
									fos.write(buffer, 0, bufferLength);
								}
							}
							// Records the absolute path on the enum constant even when the file
							// already existed, so later lookups get a local file path.
							image.setImageUrl(file.getAbsolutePath());
							is.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		imgDownloadThread.start();
	}

    public void setSDKListener(TelvifenSDKListener sdkListener) {
        this.sdkListener = sdkListener;
    }

	public void setTelvifenAdListenerWithPlacementId(
			TelvifenAdListenerWithPlacementId adListenerWithPid) {
		// Assigns the static field through "this", replacing the listener for every instance.
		this.adListenerWithPid = adListenerWithPid;
	}

	public static TelvifenAdListenerWithPlacementId getAdListenerWithPlacementId() {
		return adListenerWithPid;
	}

	public void setTelvifenAdListener(TelvifenAdListener adListener) {
		this.adListener = adListener;
	}

	public static TelvifenAdListener getTelvifenAdListener() {
		return adListener;
	}

	/**
	 * Called by the MLGetDetails object created in initSessions. Both branches call sdkListener,
	 * so it must already be set.
	 */
	@Override
	public void detailsLoaded(boolean loaded) {
		if (loaded) {
			MLUtils.log("Telvifen SDK initialised successfully.", MLLogger.Info);
			sdkListener.telvifenInitSdkSuccessful();
			
			//Call for CPM Network Initialization
			MLCPMNetworks.initateNetwork(activity, MLWSConstant.getCoppaComplied(), MLWSConstant.getTestMode());
		} else {
			MLUtils.log(
					"Telvifen SDK initialisation failed, please make sure you are using correct Application Key and internet connection is available.",
					MLLogger.Info);
			sdkListener
					.telvifenInitSdkFailedWithError("Telvifen SDK initialisation failed, please make sure you are using correct Application Key and internet connection is available.");

		}
	}

	/**
	 * Caches an ad under the fixed default key. The listener passed in becomes the shared
	 * adListener. Which of the three callbacks runs depends on how getAdvertisement sorted the
	 * server reply.
	 */
	public void cacheAd(TelvifenAdListener adListener) {
		this.adListener = adListener;
		getAdvertisement("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d",
				new MLGetAdvertisementCallback() {
					@Override
					public void adFetchedSuccess(
							HashMap<String, String> adDetailsMap) {
						// Turns the string map from getAdvertisement into a model. The impression,
						// video-view and click tracking flags start as false for every newly
						// fetched ad.
						MLAdDetailsModel adModel = new MLAdDetailsModel();
						adModel.setAdSource(adDetailsMap.get("ad_source"));
						adModel.setCampaignId(adDetailsMap.get("campaign_id"));
						adModel.setTrackingCode(adDetailsMap
								.get("tracking_code"));
						adModel.setRewardItemName(adDetailsMap
								.get("reward_item_name"));
						adModel.setRewardCount(Integer.parseInt(adDetailsMap
								.get("reward_count")));
						adModel.setImpressionEventTracked(false);
						adModel.setVideoViewEventTracked(false);
						adModel.setClickEventTracked(false);
						// This first chain handles HTML and VAST. Any other ad type falls to the
						// else branch, which fills in the store and campaign fields used by direct
						// ads.
						if(adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_HTML)){
							adModel.setAdType(MLAdType.AD_HTML);
							adModel.setHtml(adDetailsMap.get("html"));
						} else if(adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_VAST)){
							adModel.setAdType(MLAdType.AD_VAST);
							adModel.setHtml(adDetailsMap.get("vast"));
							adModel.setAdSubType(MLAdSubType.AD_NONREWARDED);
							adModel.setSkipVideoDuration(adDetailsMap.get("skip_duration"));
						} else {
							adModel.setCampaignType(adDetailsMap.get("campaign_type"));
							adModel.setTrackingUrl(adDetailsMap.get("trackingUrl"));
							adModel.setAppName(adDetailsMap.get("app_name"));
							adModel.setStoreUrl(Uri.parse(adDetailsMap.get("app_store_url")));
							adModel.setPlatformType(Integer.parseInt(adDetailsMap.get("ad_platform_type")));
							if (adDetailsMap.get("ad_sub_type").equals(MLAppConstants.AD_SUBTYPE_REWARDED)) {
								adModel.setAdSubType(MLAdSubType.AD_REWARDED);
							} else {
								adModel.setAdSubType(MLAdSubType.AD_NONREWARDED);
							}
						}
						// This second chain sets the final type for interstitial and video ads.
						// HTML and VAST match neither test, so they keep the type set above.
						if (adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_INTERSTITIAL)) {
							adModel.setAdType(MLAdType.AD_INTERSTITIAL);
						} else if (adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_VIDEO)) {
							adModel.setAdType(MLAdType.AD_VIDEO);
							// The flags arrive as strings, and only "1" turns an option on. For
							// example, skip_video "0" turns skipping off and skip_duration is not
							// read.
							if (adDetailsMap.get("skip_video").equals("1")) {
								adModel.setIsSkipVideoEnabled(true);
								adModel.setSkipVideoDuration(adDetailsMap.get("skip_duration"));
							} else {
								adModel.setIsSkipVideoEnabled(false);
							}
							if (adDetailsMap.get("mute_video").equals("1")) {
								adModel.setMuteVideoDefault(true);
							} else {
								adModel.setMuteVideoDefault(false);
							}
							if (adDetailsMap.get("change_orientation").equals("1")) {
								adModel.setIsChangeOrientationEnabled(true);
							} else {
								adModel.setIsChangeOrientationEnabled(false);
							}
							// A missing rating is stored as 0.0.
							if(adDetailsMap.get("app_rating") != null) {
								adModel.setAppRating(Float.parseFloat(adDetailsMap.get("app_rating")));							
							} else {
								adModel.setAppRating(Float.parseFloat("0.0"));
							}
							if(adDetailsMap.get("app_rate_count") != null) {
								String str = adDetailsMap.get("app_rate_count");
								if (str != null) {
									// Thousands separators are removed before parsing. For
									// example, "12,345" is parsed as 12345.
									adModel.setAppRateCount(Long.parseLong(str.replace(",", "")));
								} else {
									adModel.setAppRateCount(Long.parseLong("0"));
								}
							} else {
								adModel.setAppRateCount(Long.parseLong("0"));
							}
						} 
						// The model is stored before its media is ready. For interstitial and
						// video ads, isAdLoaded stays false until the cache task sets it, so
						// isAdAvailable reports false until then.
						adMap.put("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d", adModel);
						if(adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_HTML)) {
							adMap.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d").setIsAdLoaded(true);
							// HTML needs no download because the markup is already in the map, so
							// the ad is marked loaded and announced at once.
							adListener.adAvailable();
						} else if(adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_VAST)){
							// VAST is marked loaded before the player reports ready, so
							// isAdAvailable returns true while the VAST document is still loading.
							adMap.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d").setIsAdLoaded(true);
							// The player callbacks report ready and error to the listener. On
							// dismissal or a tracked click they remove the default entry, so the
							// ad must be cached again before it can be shown again.
							VASTPlayer vastPlayer = new VASTPlayer(mContext,new VASTPlayer.VASTPlayerListener() {
								@Override
								public void vastReady() {
									// Uses the static adListener, so a listener set after this
									// call is the one that hears about readiness.
									TelvifenSDK.adListener.adAvailable();
								}
								@Override
								public void vastError(int errornumber) {
									TelvifenSDK.adListener.adFailedWithError("Cant Load Ad");
								}
								@Override
								public void vastDismiss() {
									TelvifenSDK.adListener.adDidHide();
									adMap.remove("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d");
								}
								@Override
								public void vastComplete() {
								}
								@Override
								public void vastClick() {
									MLAdEventTrack.EventTypeClicked.telvifenAdTrackingMethod(adMap.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d").getAdSource(), 
											adMap.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d").getTrackingCode(), "m_o_b_l_y_f_d_e_f_a_u_l_t_a_d", new MLEventTrackCallback() {
										@Override
										public void onEventVideoViewTrack(boolean isTracked) {
										}
										@Override
										public void onEventImpressionTrack(boolean isTracked) {
										}
										@Override
										public void onEventClickTrack(boolean isTracked) {
											adMap.remove("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d");
										}
									});
								}
							});
							// Storing the player under the same key replaces any player cached
							// earlier for the default placement.
							vastPlayers.put("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d", vastPlayer);
							vastPlayer.loadVideoWithData(adModel.getHtml());
						} else {
							if (adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_VIDEO)) {
								// Hands the video, portrait image, landscape image and app icon
								// URLs to the video cache task, together with the shared map and
								// the default key.
								new MLVideoCacheAdsAsyncTask(mContext,
										adMap,
										"m_o_b_l_y_f_d_e_f_a_u_l_t_a_d",
										TelvifenSDK.adListener,
										adDetailsMap
												.get("video_file_path"),
										adDetailsMap
												.get("portrait_image_file_path"),
										adDetailsMap
												.get("landscape_image_file_path"),
										adDetailsMap.get("app_icon"));
							} else {
								// Downloads the portrait and landscape images for an interstitial
								// in the background and reports to the shared listener.
								new MLInterstitialCacheAdsAsyncTask(
										adMap,
										"m_o_b_l_y_f_d_e_f_a_u_l_t_a_d",
										TelvifenSDK.adListener)
										.execute(
												adDetailsMap
														.get("portrait_image_file_path"),
												adDetailsMap
														.get("landscape_image_file_path"));
							}
						}
					}

					@Override
					public void adFetchedFail(String errorMessage) {
						MLUtils.log(errorMessage, true, MLLogger.Info);
						MLUtils.log("Ad failed to load.", MLLogger.Info);
						adListener.adFailedWithError(errorMessage);
					}

					// Runs when the server returned a list of CPM networks instead of an ad. The
					// model records only the type, tracking code and reward values, and the sub
					// type is always rewarded. The tracking code is also passed on as the
					// time-stamp id.
					@Override
					public void adFetchedFail(JSONArray cpmNetworksArray, HashMap<String, String> adDetailsMap) {
						MLAdDetailsModel adModel = new MLAdDetailsModel();
						MLAdType adType;
						if (adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_VIDEO)) {
							adModel.setAdType(MLAdType.AD_VIDEO);
							adType = MLAdType.AD_VIDEO;
						} else {
							adModel.setAdType(MLAdType.AD_INTERSTITIAL);
							adType = MLAdType.AD_INTERSTITIAL;
						}
						MLAdSubType adSubType = MLAdSubType.AD_REWARDED;
						adModel.setTrackingCode(adDetailsMap.get("tracking_code"));
						adModel.setRewardItemName(adDetailsMap.get("reward_item_name"));
						adModel.setRewardCount(Integer.parseInt(adDetailsMap.get("reward_count")));
						adMap.put("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d", adModel);
						// Passes the default listener and a null placement listener, which tells
						// cacheAnyAd which one to report to.
						TelvifenSDK.this.cacheAnyAd("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d", cpmNetworksArray, adType, adSubType, adDetailsMap.get("tracking_code"), TelvifenSDK.adListener, null);
					}

				});
	}

	/**
	 * Does nothing while the app is in the background. Otherwise it sends the default ad to a VAST
	 * player, the web view, the CPM helper or one of the SDK's own activities, based on its type
	 * and source.
	 */
	public void showAd() {
		if(!isBackground) {
			if (adMap.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d") == null) {
				MLUtils.log("No ad found.", MLLogger.Error);
				return;
			}
			String adSource = adMap.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d").getAdSource();
			MLAdType adType = adMap.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d").getAdType();
			if (adType == MLAdType.AD_VAST) {
				showVASTAd("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d");
			} else if (adType == MLAdType.AD_HTML) {
				mContext.startActivity(new Intent(mContext,
						MLWebViewActivity.class).putExtra("placement_id",
								"m_o_b_l_y_f_d_e_f_a_u_l_t_a_d"));
			} else if (!"MFT".equals(adSource) && !"A4G".equals(adSource) && !"CLM".equals(adSource) && !"CKY".equals(adSource)) {
				showAnyAd("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d");
			} else {
				// A direct ad is shown only after its cache task has set isAdLoaded. Until then
				// this branch only logs.
				if ((adMap.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d") != null)
						&& (adMap.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d")
								.getIsAdLoaded())) {
					if (adMap.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d").getAdType()
							.equals(MLAdType.AD_INTERSTITIAL)) {
						mContext.startActivity(new Intent(mContext,
								MLInterstitialActivity.class).putExtra(
								"placement_id", "m_o_b_l_y_f_d_e_f_a_u_l_t_a_d"));
					} else {
						mContext.startActivity(new Intent(mContext,
								MLVideoActivity.class).putExtra("isReplay", false).putExtra(
								"placement_id", "m_o_b_l_y_f_d_e_f_a_u_l_t_a_d"));
					}
				} else {
					MLUtils.log("No ad found.", MLLogger.Error);
				}
			}
		}
	}

	/**
	 * Collects each element's "portal" value, in the order the server gave them, and hands the
	 * list to the MLECPMHelper singleton. For example, [{"portal":"X"},{"portal":"Y"}] becomes
	 * {"X","Y"}. An empty array reports failure to whichever listener is not null. A
	 * JSONException, such as an element with no portal, is only printed, and no listener hears
	 * about it.
	 */
	private void cacheAnyAd(String placementId, JSONArray cpmNetworksArray, MLAdType adType, MLAdSubType adSubType, String timeStampId, TelvifenAdListener adListener, TelvifenAdListenerWithPlacementId adListenerWithPid) {
		try {
			ArrayList<String> networkArrayList = new ArrayList<String>();
			for (int i = 0; i < cpmNetworksArray.length(); i++) {
				networkArrayList.add(cpmNetworksArray.getJSONObject(i).get("portal").toString());
			}
			String[] networkList = networkArrayList.toArray(new String[networkArrayList.size()]);
			if (networkArrayList.size() > 0) {
				MLECPMHelper cpmHelper = MLECPMHelper.getInstance();
				cpmHelper.init(networkList, placementId, timeStampId, adType, adSubType, adListener, adListenerWithPid, isLogging);
			} else {
				if(adListener != null) {
					MLUtils.log("Ad failed to load.", MLLogger.Info);
					adListener.adFailedWithError("No ad found.");
				} else {
					MLUtils.log("Ad failed to load for placement ID", MLLogger.Info);
					adListenerWithPid.adFailedForPlacementId(placementId, "No ad found.");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The placement id is used only to look up the ad type. Which ad is actually shown depends on
	 * the state MLECPMHelper kept from its last init call.
	 */
	private void showAnyAd(String placementId) {
		MLAdType adtype = adMap.get(placementId).getAdType();
		MLECPMHelper cpmHelper = MLECPMHelper.getInstance();
		cpmHelper.showAd(adtype);
	}

	/**
	 * Does the same as cacheAd, but stores the ad under the given placement id and reports through
	 * the placement listener. The id is final so that the callbacks can use it.
	 */
	public void cacheAdWithPlacementId(final String placementId,
			TelvifenAdListenerWithPlacementId adListenerWithPid) {
		this.adListenerWithPid = adListenerWithPid;
		getAdvertisement(placementId, new MLGetAdvertisementCallback() {
			@Override
			public void adFetchedSuccess(HashMap<String, String> adDetailsMap) {
				MLAdDetailsModel adModel = new MLAdDetailsModel();
				adModel.setAdSource(adDetailsMap.get("ad_source"));
				adModel.setCampaignId(adDetailsMap.get("campaign_id"));
				adModel.setTrackingCode(adDetailsMap.get("tracking_code"));
				adModel.setRewardItemName(adDetailsMap.get("reward_item_name"));
				adModel.setRewardCount(Integer.parseInt(adDetailsMap
						.get("reward_count")));
				adModel.setImpressionEventTracked(false);
				adModel.setVideoViewEventTracked(false);
				adModel.setClickEventTracked(false);
				if(adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_HTML)){
					adModel.setAdType(MLAdType.AD_HTML);
					adModel.setHtml(adDetailsMap.get("html"));
				} else if(adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_VAST)){
					adModel.setAdType(MLAdType.AD_VAST);
					adModel.setHtml(adDetailsMap.get("vast"));
					adModel.setAdSubType(MLAdSubType.AD_NONREWARDED);
					adModel.setSkipVideoDuration(adDetailsMap.get("skip_duration"));
				} else {
					adModel.setCampaignType(adDetailsMap.get("campaign_type"));
					adModel.setTrackingUrl(adDetailsMap.get("trackingUrl"));
					adModel.setAppName(adDetailsMap.get("app_name"));
					adModel.setStoreUrl(Uri.parse(adDetailsMap.get("app_store_url")));
					adModel.setPlatformType(Integer.parseInt(adDetailsMap.get("ad_platform_type")));
					if (adDetailsMap.get("ad_sub_type").equals(MLAppConstants.AD_SUBTYPE_REWARDED)) {
						adModel.setAdSubType(MLAdSubType.AD_REWARDED);
					} else {
						adModel.setAdSubType(MLAdSubType.AD_NONREWARDED);
					}
				}
				if (adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_INTERSTITIAL)) {
					adModel.setAdType(MLAdType.AD_INTERSTITIAL);
				} else if (adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_VIDEO)) {
					adModel.setAdType(MLAdType.AD_VIDEO);
					if (adDetailsMap.get("skip_video").equals("1")) {
						adModel.setIsSkipVideoEnabled(true);
							adModel.setSkipVideoDuration(adDetailsMap.get("skip_duration"));
					} else {
						adModel.setIsSkipVideoEnabled(false);
					}
					if (adDetailsMap.get("mute_video").equals("1")) {
						adModel.setMuteVideoDefault(true);
					} else {
						adModel.setMuteVideoDefault(false);
					}
					if (adDetailsMap.get("change_orientation").equals("1")) {
						adModel.setIsChangeOrientationEnabled(true);
					} else {
						adModel.setIsChangeOrientationEnabled(false);
					}
					if(adDetailsMap.get("app_rating") != null) {
						adModel.setAppRating(Float.parseFloat(adDetailsMap.get("app_rating")));							
					} else {
						adModel.setAppRating(Float.parseFloat("0.0"));
					}
					if(adDetailsMap.get("app_rate_count") != null) {
						String str = adDetailsMap.get("app_rate_count");
						if (str != null) {
							adModel.setAppRateCount(Long.parseLong(str.replace(",", "")));
						} else {
							adModel.setAppRateCount(Long.parseLong("0"));
						}
					} else {
						adModel.setAppRateCount(Long.parseLong("0"));
					}
				} 
				// A second cache for the same placement replaces the entry that was there before.
				adMap.put(placementId, adModel);
				if(adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_HTML)){
					adMap.get(placementId).setIsAdLoaded(true);
					adListenerWithPid.adAvaialbleForPlacementId(placementId);
				} else  if(adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_VAST)){
					adMap.get(placementId).setIsAdLoaded(true);
					// On dismissal or a tracked click, the player callbacks remove this
					// placement's entry, so the placement must be cached again before it can be
					// shown again.
					VASTPlayer vastPlayer = new VASTPlayer(mContext,new VASTPlayer.VASTPlayerListener() {
						@Override
						public void vastReady() {
							adListenerWithPid.adAvaialbleForPlacementId(placementId);
						}
						@Override
						public void vastError(int errornumber) {
							adListenerWithPid.adFailedForPlacementId(placementId, "Cant Load Ad");
						}
						@Override
						public void vastDismiss() {
							adListenerWithPid.adDidHideForPlacementId(placementId);
							adMap.remove(placementId);
						}
						@Override
						public void vastComplete() {
						}
						@Override
						public void vastClick() {
							MLAdEventTrack.EventTypeClicked.telvifenAdTrackingMethod(adMap.get(placementId).getAdSource(), 
									adMap.get(placementId).getTrackingCode(), placementId, new MLEventTrackCallback() {
								@Override
								public void onEventVideoViewTrack(boolean isTracked) {
								}
								@Override
								public void onEventImpressionTrack(boolean isTracked) {
								}
								@Override
								public void onEventClickTrack(boolean isTracked) {
									adMap.remove(placementId);
								}
							});
						}
					});
					// Replaces any VAST player stored earlier under this placement id.
					vastPlayers.put(placementId, vastPlayer);
					vastPlayer.loadVideoWithData(adModel.getHtml());
				} else {
					if (adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_VIDEO)) {
						new MLVideoCacheAdsAsyncTask(mContext,
								adMap,
								placementId,
								adListenerWithPid,
								adDetailsMap
										.get("video_file_path"),
								adDetailsMap
										.get("portrait_image_file_path"),
								adDetailsMap
										.get("landscape_image_file_path"),
								adDetailsMap.get("app_icon"));
					} else {
						new MLInterstitialCacheAdsAsyncTask(
								adMap, placementId,
								adListenerWithPid)
								.execute(
										adDetailsMap
												.get("portrait_image_file_path"),
										adDetailsMap
												.get("landscape_image_file_path"));
					}
				}
			}

			@Override
			public void adFetchedFail(String errorMessage) {
				MLUtils.log("Ad failed to load for placement ID : " + placementId, MLLogger.Info);
				adListenerWithPid.adFailedForPlacementId(placementId,
						errorMessage);
			}


			@Override
			public void adFetchedFail(JSONArray cpmNetworksArray, HashMap<String, String> adDetailsMap) {
				MLAdDetailsModel adModel = new MLAdDetailsModel();
				MLAdType adType;
				if (adDetailsMap.get("ad_type").equals(MLAppConstants.AD_TYPE_VIDEO)) {
					adModel.setAdType(MLAdType.AD_VIDEO);
					adType = MLAdType.AD_VIDEO;
				} else {
					adModel.setAdType(MLAdType.AD_INTERSTITIAL);
					adType = MLAdType.AD_INTERSTITIAL;
				}
				MLAdSubType adSubType = MLAdSubType.AD_REWARDED;
				adModel.setTrackingCode(adDetailsMap.get("tracking_code"));
				adModel.setRewardItemName(adDetailsMap
						.get("reward_item_name"));
				adModel.setRewardCount(Integer.parseInt(adDetailsMap
						.get("reward_count")));
				adMap.put(placementId, adModel);
				TelvifenSDK.this.cacheAnyAd(placementId, cpmNetworksArray, adType, adSubType, adDetailsMap.get("tracking_code"), null, TelvifenSDK.adListenerWithPid);
			}
		});
	}


	/**
	 * Dispatches the same way as showAd, with the source test written the other way round. A
	 * placement with no entry, for example one removed after dismissal, only logs.
	 */
	public void showAdWithPlacementId(String placementId) {
		if(!isBackground) {
			if (adMap.get(placementId) == null) {
				MLUtils.log("No ad found.", MLLogger.Error);
				return;
			}
			String adSource = adMap.get(placementId).getAdSource();
			MLAdType adType = adMap.get(placementId).getAdType();
			if (adType == MLAdType.AD_VAST) {
				showVASTAd(placementId);
			} else	if(adType == MLAdType.AD_HTML) {
				mContext.startActivity(new Intent(mContext,
						MLWebViewActivity.class).putExtra("placement_id",
								placementId));
			} else if ("MFT".equals(adSource) || "A4G".equals(adSource) || "CLM".equals(adSource) || "CKY".equals(adSource)) {				
				if ((adMap.get(placementId) != null)
						&& (adMap.get(placementId).getIsAdLoaded())) {
					if (adMap.get(placementId).getAdType()
							.equals(MLAdType.AD_INTERSTITIAL)) {
						mContext.startActivity(new Intent(mContext,
								MLInterstitialActivity.class).putExtra(
								"placement_id", placementId));
					} else {
						mContext.startActivity(new Intent(mContext,
								MLVideoActivity.class).putExtra("isReplay", false).putExtra(
								"placement_id", placementId));
					}
				} else {
					MLUtils.log("No ad found.", MLLogger.Error);
				}
			} else {
				showAnyAd(placementId);
			}
		}
	}

	/**
	 * Builds the request from the fixed device type, secret token, session id and current
	 * orientation. Any orientation other than portrait or landscape leaves ORIENTATION null, which
	 * "" + null sends as the string "null". The placement id is sent only when it is neither the
	 * default key nor empty.
	 */
	private void getAdvertisement(final String placementId, MLGetAdvertisementCallback getAdvertisementCallback) {
		String ORIENTATION = null;
		final int orientation = mContext.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			ORIENTATION = "Portrait";
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ORIENTATION = "Landscape";
		}

		// Without a connection the request is not sent, and the fetch fails with the generic
		// message.
		if (MLUtils.isInternetConnected(mContext)) {
			final HashMap<String, String> adDetailMap = new HashMap<String, String>();
			JSONObject parameters = new JSONObject();
			try {
				parameters.put("device_type", MLWSConstant.PRM_FIXED_DEVICE_TYPE);
				parameters.put("secret_token", MLWSConstant.getSecretToken());
				parameters.put("session_id", MLWSConstant.getSessionId());
				parameters.put("orientation", "" + ORIENTATION);
				if (!placementId.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d")
						&& !placementId.equals("")) {
					parameters.put("placement_id", placementId);
				}
			} catch (JSONException e) {
				getAdvertisementCallback.adFetchedFail("SDK failed to load ad, please try again.");
			}
			String callAdURL = MLWSConstant.ANY_ADVERTISEMENT;
			MLWebServiceHelper.post(callAdURL, parameters, new MLWebServiceCallback() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject successObj = new JSONObject(result);
								// The tracking and reward fields are copied before the success
								// code is checked, so the CPM path's map carries them too. The CPM
								// branches in the cache methods read reward_count from here.
								adDetailMap.put("tracking_code", successObj.optString("tracking_code"));
								adDetailMap.put("reward_item_name", successObj.optString("reward_item_name"));
								adDetailMap.put("reward_count", successObj.optString("reward_count"));
								// getInt throws a JSONException when "success" is missing, and the
								// catch block below handles that.
								if (successObj.getInt("success") == MLWSConstant.WS_CODE_RESPONSE_OK) {
									final JSONObject adDetailsObj = successObj.getJSONObject("ad_details");
									adDetailMap.put("ad_source", adDetailsObj.optString("ad_source"));
									// Only "MFT" ads carry video fields. Each optional key is
									// added only when the response has it, so a missing key reads
									// back as null from the map.
									if (adDetailsObj.optString("ad_source").equals("MFT")) {
										adDetailMap.put("video_file_path", adDetailsObj.optString("video_file_path"));
										adDetailMap.put("portrait_image_file_path", adDetailsObj.optString("portrait_image_file_path"));
										adDetailMap.put("landscape_image_file_path", adDetailsObj.optString("landscape_image_file_path"));
										adDetailMap.put("app_icon", adDetailsObj.optString("app_icon"));
										adDetailMap.put("app_name", adDetailsObj.optString("app_name"));
										adDetailMap.put("app_store_url", adDetailsObj.optString("app_store_url"));
										adDetailMap.put("campaign_type", adDetailsObj.optString("campaign_type"));
										adDetailMap.put("campaign_id", adDetailsObj.optString("campaign_id"));
										adDetailMap.put("ad_type", adDetailsObj.optString("ad_type"));
										adDetailMap.put("ad_sub_type", adDetailsObj.optString("ad_sub_type"));
										adDetailMap.put("placement_id", adDetailsObj.optString("placement_id"));
										if (adDetailsObj.has("skip_video")) {
											adDetailMap.put("skip_video", adDetailsObj.optString("skip_video"));
										}
										if (adDetailsObj.has("skip_duration")) {
											adDetailMap.put("skip_duration", adDetailsObj.optString("skip_duration"));
										}
										if (adDetailsObj.has("mute_video")) {
											adDetailMap.put("mute_video", adDetailsObj.optString("mute_video"));
										}
										if (adDetailsObj.has("change_orientation")) {
											adDetailMap.put("change_orientation", adDetailsObj.optString("change_orientation"));
										}
										if (adDetailsObj.has("ad_platform_type")) {
											adDetailMap.put("ad_platform_type", adDetailsObj.optString("ad_platform_type"));
										}
										if (adDetailsObj.has("app_rate_count")) {
											adDetailMap.put("app_rate_count", adDetailsObj.optString("app_rate_count"));
										}
										if (adDetailsObj.has("app_rating")) {
											adDetailMap.put("app_rating", adDetailsObj.optString("app_rating"));
										}

									} else {
										adDetailMap.put("app_icon", adDetailsObj.optString("app_icon"));
										adDetailMap.put("app_name", adDetailsObj.optString("app_name"));
										adDetailMap.put("portrait_image_file_path", adDetailsObj.optString("ad_creative"));
										adDetailMap.put("landscape_image_file_path", adDetailsObj.optString("ad_creative"));
										adDetailMap.put("app_store_url", adDetailsObj.optString("trackingUrl"));
										adDetailMap.put("campaign_type", adDetailsObj.optString("campaign_type"));
										adDetailMap.put("campaign_id", adDetailsObj.optString("campaign_id"));
										adDetailMap.put("ad_type", MLAppConstants.AD_TYPE_INTERSTITIAL);
										adDetailMap.put("ad_sub_type", MLAppConstants.AD_SUBTYPE_NONREWARDED);
										adDetailMap.put("placement_id", adDetailsObj.optString("placement_id"));
										// A fixed "2" is stored here because adFetchedSuccess
										// parses ad_platform_type as an integer on the direct-ad
										// path.
										adDetailMap.put("ad_platform_type", "2");
									}
									getAdvertisementCallback.adFetchedSuccess(adDetailMap);
								} else if(successObj.getInt("success") == MLWSConstant.WS_CODE_CPM_AD){
									// The ad_priority array is passed as it is to the CPM form of
									// adFetchedFail, whose order gives the network order in
									// cacheAnyAd.
									JSONArray adPriorityArr = successObj.getJSONArray("ad_priority");
									adDetailMap.put("placement_id", successObj.optString("placement_id"));
									adDetailMap.put("ad_type", successObj.optString("ad_type"));
									getAdvertisementCallback.adFetchedFail(adPriorityArr, adDetailMap);
								} else if(successObj.getInt("success") == MLWSConstant.WS_CODE_DSP_AD){
									// HTML replies store the markup and overwrite the tracking and
									// reward fields with the same keys read from the top level.
									adDetailMap.put("ad_type", MLAppConstants.AD_TYPE_HTML);
									adDetailMap.put("placement_id", successObj.optString("placement_id"));
									adDetailMap.put("tracking_code", successObj.optString("tracking_code"));
									final JSONObject adDetailsObj = successObj.getJSONObject("ad_details");
									adDetailMap.put("html", adDetailsObj.optString("html"));
									adDetailMap.put("ad_source", adDetailsObj.optString("ad_source"));
									adDetailMap.put("reward_item_name", successObj.optString("reward_item_name"));
									adDetailMap.put("reward_count", successObj.optString("reward_count"));
									getAdvertisementCallback.adFetchedSuccess(adDetailMap);
								} else if(successObj.getInt("success") == MLWSConstant.WS_CODE_VAST_AD){
									// VAST replies store the VAST document under "vast".
									// skip_duration is stored only when present, and showVASTAd
									// later parses it as an integer.
									adDetailMap.put("ad_type", MLAppConstants.AD_TYPE_VAST);
									adDetailMap.put("placement_id", successObj.optString("placement_id"));
									adDetailMap.put("tracking_code", successObj.optString("tracking_code"));
									final JSONObject adDetailsObj = successObj.getJSONObject("ad_details");
									adDetailMap.put("vast", adDetailsObj.optString("vast"));
									adDetailMap.put("ad_source", adDetailsObj.optString("ad_source"));
									adDetailMap.put("ad_sub_type", adDetailsObj.optString("ad_sub_type"));
									if (adDetailsObj.has("skip_duration")) {
										adDetailMap.put("skip_duration", adDetailsObj.optString("skip_duration"));
									}
									getAdvertisementCallback.adFetchedSuccess(adDetailMap);
								} else {
									getAdvertisementCallback.adFetchedFail("No ad found.");
								}
							} catch (JSONException e) {
								// A reply that cannot be handled is parsed once more to find a
								// "message". optString returns "" when the key is missing, so the
								// failure may carry an empty message.
								try {
									JSONObject jsonObj = new JSONObject(result);
									String errorMessage = jsonObj.optString("message");
									getAdvertisementCallback.adFetchedFail(errorMessage);
								} catch (JSONException e2) {
									e.printStackTrace();
									getAdvertisementCallback.adFetchedFail("SDK failed to load ad, please try again.");
								}
							}
						}

						@Override
						public void onError(String result) {
							MLUtils.log("OOPS!!! Something went wrong. Please try again.\n Result = "	+ result, true, MLLogger.Error);
							// The raw error text from the web helper goes to the callback
							// unchanged.
							getAdvertisementCallback.adFetchedFail(result);
						}
					});
		} else {
			MLUtils.log("No Internet Connection...", MLLogger.Error);
			getAdvertisementCallback.adFetchedFail("SDK failed to load ad, please try again.");
		}
	}

	/*
	 * InMobi Html Ad
	 */

	public void cacheInMobiHtmlAd(TelvifenAdListener adListener) {
		this.adListener = adListener;
		cacheHTMLAd("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d", adListener, null);
	}

	public void cacheInMobiHtmlAd(final String placementId,
			TelvifenAdListenerWithPlacementId adListenerWithPId) {

		adListenerWithPid = adListenerWithPId;
		cacheHTMLAd(placementId, null, adListenerWithPId);
	}

	/**
	 * Sends the same request fields as getAdvertisement to a separate HTML endpoint. A non-empty
	 * "html" field becomes a loaded HTML model under the placement key. Each outcome is reported
	 * to adListener when it is non-null, and otherwise to adListenerWithPId.
	 */
	public void cacheHTMLAd(final String placementId, final TelvifenAdListener adListener, 
			final TelvifenAdListenerWithPlacementId adListenerWithPId) {
		String ORIENTATION = null;
		final int orientation = mContext.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			ORIENTATION = "Portrait";
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ORIENTATION = "Landscape";
		}

		if (MLUtils.isInternetConnected(mContext)) {
			final HashMap<String, String> adDetailMap = new HashMap<String, String>();
			JSONObject parameters = new JSONObject();
			try {
				parameters.put("device_type", MLWSConstant.PRM_FIXED_DEVICE_TYPE);
				parameters.put("secret_token", MLWSConstant.getSecretToken());
				parameters.put("session_id", MLWSConstant.getSessionId());
				parameters.put("orientation", "" + ORIENTATION);
				if (!placementId.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d")
						&& !placementId.equals("")) {
					parameters.put("placement_id", placementId);
				}
			} catch (JSONException e) {
				if(adListener != null) {
					adListener.adFailedWithError("SDK failed to load ad, please try again.");
				} else {
					adListenerWithPId.adFailedForPlacementId(placementId, "SDK failed to load ad, please try again.");
				}
			}
			// The endpoint can be overridden with the telvifen.qa.url system property, and the
			// built-in default is used otherwise.
			String callAdURL = System.getProperty("telvifen.qa.url", "http://apiqa.adserver.example:9090/AdSdk/test/html/INM");
			MLWebServiceHelper.post(callAdURL, parameters, new MLWebServiceCallback() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject successObj = new JSONObject(result);
								// An empty or missing "html" field counts as a failed load, and
								// nothing is stored.
								if(successObj.optString("html").length()>0) {
									adDetailMap.put("html", successObj.optString("html"));
									adDetailMap.put("ad_type", MLAppConstants.AD_TYPE_HTML);
									MLAdDetailsModel adModel = new MLAdDetailsModel();
									adModel.setAdType(MLAdType.AD_HTML);
									adModel.setHtml(adDetailMap.get("html"));
									adMap.put(placementId, adModel);
									adMap.get(placementId).setIsAdLoaded(true);
									if(adListener !=null ) {
										adListener.adAvailable();
									} else {
										adListenerWithPId.adAvaialbleForPlacementId(placementId);
									}
								} else {
									if(adListener !=null ) {
										adListener.adFailedWithError("SDK failed to load ad, please try again.");
									} else {
										adListenerWithPId.adFailedForPlacementId(placementId, "SDK failed to load ad, please try again.");
									}
								}
							} catch (Exception e) {
								try {
									JSONObject jsonObj = new JSONObject(result);
									String errorMessage = jsonObj.optString("message");
									if(adListener !=null ) {
										adListener.adFailedWithError(errorMessage);
									} else {
										adListenerWithPId.adFailedForPlacementId(placementId, errorMessage);
									}
								} catch (JSONException e2) {
									e.printStackTrace();
									if(adListener !=null ) {
										adListener.adFailedWithError("SDK failed to load ad, please try again.");
									} else {
										adListenerWithPId.adFailedForPlacementId(placementId, "SDK failed to load ad, please try again.");
									}
								}
							}
						}

						@Override
						public void onError(String result) {
							MLUtils.log("OOPS!!! Something went wrong. Please try again.\n Result = "	+ result, true, MLLogger.Error);
							if(adListener != null) {
								adListener.adFailedWithError(result);
							} else {
								adListenerWithPId.adFailedForPlacementId(placementId, result);
							}
						}
					});
		} else {
			MLUtils.log("No Internet Connection...", MLLogger.Error);
			if(adListener != null) {
				adListener.adFailedWithError("SDK failed to load ad, please try again.");
			} else {
				adListenerWithPId.adFailedForPlacementId(placementId, "SDK failed to load ad, please try again.");
			}
		}
	}

	/**
	 * Opens MLWebViewActivitySample for the default key without checking that an entry exists in
	 * adMap.
	 */
	public void showInMobiHtmlAd() {
		if(!isBackground) {
			mContext.startActivity(new Intent(mContext,
					MLWebViewActivitySample.class).putExtra("placement_id",
							"m_o_b_l_y_f_d_e_f_a_u_l_t_a_d"));
		}
	}

	public void showInMobiHtmlAd(String placementId) {
		if(!isBackground) {
			mContext.startActivity(new Intent(mContext,
					MLWebViewActivitySample.class).putExtra("placement_id",
							placementId));
		}
	}
	
	/**
	 * Plays the stored player with the skip duration parsed as an integer, then sends an
	 * impression event and tells the listener the ad was shown. The default key goes to adListener
	 * and any other key goes to adListenerWithPid. The ad must have been cached through the VAST
	 * path on this same instance.
	 */
	public void showVASTAd(String placementId) {
		vastPlayers.get(placementId).play(Integer.parseInt(adMap.get(placementId).getSkipVideoDuration()));
		MLAdEventTrack.EventTypeImpression.telvifenAdTrackingMethod(adMap.get(placementId).getAdSource(), 
				adMap.get(placementId).getTrackingCode(), placementId, new MLEventTrackCallback() {
			@Override
			public void onEventVideoViewTrack(boolean isTracked) {
			}
			@Override
			public void onEventImpressionTrack(boolean isTracked) {
			}
			@Override
			public void onEventClickTrack(boolean isTracked) {
			}
		});
		if(placementId.equals("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d")) {
			adListener.adDidShow();
		} else {
			adListenerWithPid.adDidShowForPlacementId(placementId);
		}
	}

	/**
	 * Returns false when the map is null after onDestroy, empty, or has no default entry.
	 * Otherwise it returns the entry's isAdLoaded flag, which stays false for interstitial and
	 * video ads until their cache task finishes.
	 */
	public boolean isAdAvailable() {
		return ((adMap != null) && (!adMap.isEmpty()) && (adMap
				.get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d") != null)) ? adMap.get(
				"m_o_b_l_y_f_d_e_f_a_u_l_t_a_d").getIsAdLoaded() : false;
	}

	public boolean isAdAvailableForPlacementId(String placementId) {
		return ((adMap != null) && (!adMap.isEmpty()) && (adMap
				.get(placementId) != null)) ? adMap.get(placementId)
				.getIsAdLoaded() : false;
	}

	/**
	 * A new random UUID is sent as session_id in every later ad request.
	 */
	private static void generateSessionID() {
		MLWSConstant.setSessionId(UUID.randomUUID().toString());
	}

	/**
	 * The first call on an instance starts the job scheduler, registers the app-state watcher as a
	 * job and creates the first session id. Every call makes a new MLGetDetails, which reports
	 * back through detailsLoaded on the shared instance.
	 */
	private void initSessions() {
		if (!isActive) {
			sJobDispatcher = new MLJobScheduler();
			sAppStateWatcher = new MLAppStateWatcher(mContext,
					sAppStateChangedCallback);
			sJobDispatcher.start();
			sJobDispatcher.addJob(sAppStateWatcher);
			generateSessionID();
			isActive = true;
		}
		new MLGetDetails(mContext, telviFenObj);
	}

	/**
	 * Records whether the app is in the background, which the show methods check. A new session
	 * starts only when the app returns after more than 30,000 ms away. For example, going to the
	 * background at 100,000 and returning at 140,000 gives a delta of 40,000, so a new id is made,
	 * while returning at 120,000 keeps the old one.
	 */
	private static MLAppStateWatcher.IStateChangeListener sAppStateChangedCallback = new MLAppStateWatcher.IStateChangeListener() {
		@Override
		public void appStateChanged(boolean isBackground) {
			TelvifenSDK.isBackground = isBackground;
			if (isBackground) {
				sBackgroundingTime = System.currentTimeMillis();
			} else {
				// A value of 0 means the app has never been in the background, so returning to the
				// foreground without a recorded time leaves the session unchanged.
				if (sBackgroundingTime != 0) {
					long delta = System.currentTimeMillis()
							- sBackgroundingTime;
					if (delta > sSessionTimeout) {
						generateSessionID();
					}
				}
			}
		}
	};

	/**
	 * Deletes every cached file whose path is stored as an entry's video URL, then drops the map
	 * and the shared instance. The static listeners, the VAST players and the session scheduler
	 * are left as they are.
	 */
	public void onDestroy() {
		if (adMap != null && adMap.size() > 0) {
			Set<String> set = adMap.keySet();
			if (set != null && set.size() > 0) {
				Iterator<String> item = set.iterator();
				while (item.hasNext()) {
					String key = item.next().toString();
					String path = adMap.get(key).getVideoUrl();
					if (path != null) {
						File f = new File(path);
						if (f.exists()) {
							f.delete();
						}
					}
				}
			}
			// The map is set to null only when it had entries. An empty map stays in place.
			adMap = null;
		}
		telviFenObj = null;
		System.gc();
	}
}
