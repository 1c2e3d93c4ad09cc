/*
 * Holds the request parameter keys, response codes and endpoint URLs used to talk to the ad
 * service. It also keeps process-wide session values in static fields behind plain setters and
 * getters: secret token, session id, user id, the COPPA and test flags, and the CPM network list.
 * The endpoint strings are built from HOST_URL during class initialization, in declaration order,
 * so each one depends on the lines above it. The helper compares its target URL with INIT_SDK to
 * decide whether to mark a request as test traffic.
 */
package com.telvifen.network;

import java.util.ArrayList;

public final class MLWSConstant {
	

	//==================WebService Constant String START
	public static final int SERVICE_TYPE = 1;
	/**
	 * GET_TYPE and POST_TYPE are distinct int tags, and SERVICE_TYPE holds the same value as
	 * GET_TYPE.
	 */
	public static final int GET_TYPE = 1;
	public static final int POST_TYPE = 2;

	/**
	 * 200 matches the HTTP OK status, the 400x values lie outside the standard HTTP status range,
	 * and WS_CODE_AD_ERROR reuses 500.
	 */
	public static final int WS_CODE_RESPONSE_OK = 200;
	public static final int WS_CODE_INVALID_REQUEST_INFO = 4001;
	public static final int WS_CODE_SDK_NOT_INIT  = 4002;
	public static final int WS_CODE_CPM_AD  = 4003;
	public static final int WS_CODE_INVALID_SDK_CONFIGURATION  = 4004;
	public static final int WS_CODE_AD_NOT_FOUND  = 4005;

	public static final int WS_CODE_DSP_AD  = 4006;
	public static final int WS_CODE_VAST_AD  = 4007;
	public static final int WS_CODE_AD_ERROR  = 500;
	/**
	 * The string value, not the constant name, is what appears as the field name in the JSON.
	 * Editing a value therefore changes the wire format, not just a Java identifier.
	 */
	public static final String PRM_DEVICE_FAMILY = "device_family";
	public static final String PRM_DEVICE_WIDTH = "device_width";
	public static final String PRM_DEVICE_HEIGHT = "device_height";
	public static final String PRM_DEVICE_TYPE = "device_type";
	public static final String PRM_COUNTRY = "country";
	public static final String PRM_CARRIER = "carrier";
	public static final String PRM_DEVICE = "device";
	public static final String PRM_MANUFACTURER = "manufacturar";
	public static final String PRM_BRAND = "brand";
	public static final String PRM_MODEL = "model";
	public static final String PRM_MAC_ADDRESS = "mac_address";
	public static final String PRM_ANDROID_AD_ID = "android_ad_id";
	public static final String PRM_IP_ADDRESS = "ip_address";
	public static final String PRM_PACKAGE_NAME = "package_name";
	public static final String PRM_ANDROID_ID= "android_id";
	public static final String PRM_PRODUCT = "product";
	public static final String PRM_ISO = "iso";
	public static final String PRM_LOCALE = "locale";
	public static final String PRM_APP_KEY = "app_id";
	public static final String PRM_SECRET_TOKEN = "secret_token";
	public static final String PRM_PLACEMENT_ID = "placement_id";
	public static final String PRM_USER_ID= "user_id";
	public static final String PRM_REWARD_COUNT  = "reward_count";
	public static final String PRM_REWARD_ITEM_NAME = "reward_item_name";

	public static final String PRM_AD_SOURCE  = "ad_source";
	public static final String PRM_AD_TYPE = "ad_type";
	public static final String PRM_AD_SUB_TYPE = "ad_sub_type";
	public static final String PRM_AD_PLATFORM_TYPE= "ad_platform_type";
	public static final String PRM_AD_DETAILS = "ad_details";
	public static final String PRM_PRICEING_TYPE = "pricing_type";
	public static final String PRM_PRICE = "price";
	public static final String PRM_AD_PRIORITY = "ad_priority";
	public static final String PRM_CAMPAIGN_ID = "campaign_id";
	public static final String PRM_ORIENTATION = "orientation";
	public static final String PRM_AD_CREATIVE = "ad_creative";
	public static final String PRM_CAMPAIGN_TYPE = "campaign_type";
	public static final String PRM_TRACKING_URL = "trackingUrl";
	public static final String PRM_SUCCESS  = "success";
	public static final String PRM_MESSAGE = "message";
	public static final String PRM_VAST = "vast";
	public static final String PRM_HTML = "html";
	public static final String PRM_LAND_IMAGE_FILE_PATH = "landscape_image_file_path";
	public static final String PRM_PORT_IMAGE_FILE_PATH = "portrait_image_file_path";
	public static final String PRM_APP_VERSION = "app_version";
	public static final String PRM_APP_BUILD = "app_build";
	public static final String PRM_APP_STORE_URL = "app_store_url";
	public static final String PRM_TRACKING_CODE = "tracking_code";
	public static final String PRM_CHANGE_ORIENTATION = "change_orientation";
	public static final String PRM_IS_TEST_MODE = "is_test_mode";
	public static final String PRM_COPPA_COMPLIANCE = "coppa_compliance";
	public static final String PRM_SESSION_ID = "session_id";
	public static final String PRM_CONNECTION_TYPE = "connection_type";
	public static final String PRM_OS_VERSION = "os_version";
	public static final String PRM_VIDEO_FILE_PATH = "video_file_path";
	public static final String PRM_IS_COMPLETED = "is_completed";
	public static final String PRM_MUTE_VIDEO = "mute_video";
	public static final String PRM_SKIP_VIDEO = "skip_video";
	public static final String PRM_CPM_NETWORKS = "cpm_networks";
	public static final String PRM_APP_ICON   = "app_icon";
	public static final String PRM_APP_NAME        = "app_name";
	public static final String PRM_SKIP_DUREATION   = "skip_duration";


	public static final String PRM_PORTAL  = "portal";


	public static final String PRM_APP_RATE_COUNT = "app_rate_count";
	public static final String PRM_APP_RATING     = "app_rating";

	//Static Request Parameter values
	public static final String PRM_FIXED_INTERSTITIAL_AD_TYPE = "1";
	/**
	 * These fixed values are strings, not ints. The video ad type and the device type both hold
	 * "2" but belong to different keys, so one cannot stand in for the other.
	 */
	public static final String PRM_FIXED_VIDEO_AD_TYPE = "2";
	public static final String PRM_FIXED_DEVICE_TYPE = "2";

	
	/**
	 * This is not final. The endpoint strings below are built from it once, when the class
	 * initializes, so assigning a new host later leaves them pointing at the old one. The system
	 * property telvifen.host, when set, replaces the default host.
	 */
	public static String HOST_URL = System.getProperty("telvifen.host", "https://api.adservice.example/1.0");
    
    /**
     * Session state is shared across the whole process. The strings start empty and the flags
     * start false, so any read made before the setters run sees those defaults.
     */
    private static String secretToken = "";
    private static String sessionId = "";
    private static String uniqueUserId = "";
    private static boolean isCoppaComplied = false;
    private static boolean isTestMode= false;
    /**
     * This stays null until setInitCPMArray is called. The setter stores the caller's list
     * reference as is, so later changes the caller makes to that list show through
     * getInitCPMArray.
     */
    private static ArrayList<String> cpmNetwork;

    

	public static void setSecretToken(String secretToken) {
		MLWSConstant.secretToken = secretToken;
	}

	public static void setCoppaComplied(boolean isCoppaComplied) {
		MLWSConstant.isCoppaComplied = isCoppaComplied;
	}

	public static void setTestMode(boolean isTestMode) {
		MLWSConstant.isTestMode = isTestMode;
	}

	public static void setSessionId(String sessionId) {
		MLWSConstant.sessionId = sessionId;
	}

	public static void setInitCPMArray(ArrayList<String> cpm){
		cpmNetwork = cpm;
	}

	public static void setUniqueUserId(String uniqueUserId) {
		MLWSConstant.uniqueUserId = uniqueUserId;
	}


	public static String getSecretToken() {
		return secretToken;
	}

	public static boolean getCoppaComplied() {
		return isCoppaComplied;
	}

	public static boolean getTestMode() {
		return isTestMode;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static ArrayList<String> getInitCPMArray(){
		return cpmNetwork;
	}

	public static String getUniqueUserId() {
		return uniqueUserId;
	}


	/**
	 * Static initializers run top to bottom. Because this line names HOST_URL through the class,
	 * moving it above the HOST_URL declaration would still compile but read null, giving
	 * "null/Ads/".
	 */
	public static String BASE_URL_ADS = MLWSConstant.HOST_URL+"/Ads/";

    public static String BASE_URL_EVENTS = MLWSConstant.HOST_URL+"/Events/";

    public static String PORTAL_BASE_URL_EVENTS = MLWSConstant.HOST_URL+"/Events/portal/";

    public static String CPM_BASE_URL_EVENTS = MLWSConstant.HOST_URL+"/Events/cpm/";

    /**
     * With the default host, this becomes HOST_URL followed by "/Ads/initialize". The helper
     * matches URLs against this exact string with equals, so a differently written but equivalent
     * URL does not get the test-mode header.
     */
    public static String INIT_SDK = BASE_URL_ADS + "initialize";
    public static String ANY_ADVERTISEMENT = BASE_URL_ADS + "any";


    public static String PLATFORM_CPM_EVENT_TRACK = BASE_URL_EVENTS + "impression";
    public static String PLATFORM_CPC_EVENT_TRACK = BASE_URL_EVENTS + "click";
	public static String PLATFORM_VIDEOS_EVENT_TRACK = BASE_URL_EVENTS + "videos";
	public static String PLATFORM_VIDEOC_EVENT_TRACK = BASE_URL_EVENTS + "videoc";
    /**
     * This is BASE_URL_EVENTS with nothing appended, so it ends in "/Events/".
     */
    public static String PLATFORM_SERVER_SIDE_CALLBACK = BASE_URL_EVENTS;


    /**
     * Portal and CPM events use the same "impression" and "click" suffixes as the platform events,
     * but under the "/Events/portal/" and "/Events/cpm/" prefixes.
     */
    public static String PORTAL_CPM_EVENT_TRACK = PORTAL_BASE_URL_EVENTS + "impression";
    public static String PORTAL_CPC_EVENT_TRACK= PORTAL_BASE_URL_EVENTS + "click";

    public static String CPM_IMPRESSION_EVENT_TRACK = CPM_BASE_URL_EVENTS + "impression";
    public static String CPM_CLICK_EVENT_TRACK = CPM_BASE_URL_EVENTS + "click";



	
}
