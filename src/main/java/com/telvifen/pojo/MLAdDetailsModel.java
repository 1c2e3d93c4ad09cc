/*
 * Carries the state of one loaded ad as plain mutable fields, set and read through paired
 * accessors with no validation and no logic linking one field to another. Creatives (two
 * orientation images, an icon, a video URL or HTML), store details, campaign data, video playback
 * options, event-tracked flags and reward data all sit side by side. The tracked flags start false
 * and are flipped by callers, so the object itself records whether an impression, click or video
 * view has been reported. The only accessor with a rule is the skip-duration setter, which ignores
 * null.
 */
package com.telvifen.pojo;

import android.graphics.Bitmap;
import android.net.Uri;

import com.telvifen.enums.MLAdSubType;
import com.telvifen.enums.MLAdType;

/**
 * This class holds all the values of a loaded ad.
 */
public final class MLAdDetailsModel {
	
	/**
	 * Set and read through setPortraitInterstitialImage and getPortraitInterstitialImage, whose
	 * names differ from the field's, as do those of the landscape image and icon below.
	 */
	private Bitmap portraitImage;
	private Bitmap landscapeImage;
	private Bitmap icon;
	private String videoUrl;
	private String html;
	private String appName;
	private Uri storeUrl;
	private MLAdType adType;
	private MLAdSubType adSubtype;
	/**
	 * Backs setIsAdLoaded and getIsAdLoaded; false until set, and nothing here checks that any
	 * creative is present before it is marked loaded.
	 */
	private boolean status;
	private String campaignId;
	private String campaignType;
	/**
	 * Read through getIsSkipVideoEnabled; it is independent of duration, which keeps its own value
	 * whether or not skipping is enabled.
	 */
	private boolean isSkippable;
	/**
	 * The skip duration is text and starts as "0", so the getter returns "0" rather than null
	 * until set. Nothing checks that it is numeric. Setting null, as for an ad that gives no skip
	 * duration, keeps the current value.
	 */
	private String duration = "0";
	/**
	 * Backs setMuteVideoDefault and getMuteVideoDefault; false until set.
	 */
	private boolean isMuteable;
    /**
     * Backs the change-orientation accessors; false until set.
     */
    private boolean isChangable;
    private String adSource;
    /**
     * An int code stored with no range check; 0 until set.
     */
    private int platformType;
    /**
     * Rating and rate count are stored as given, with no bounds, and both start at zero.
     */
    private float appRating;
    private long appRateCount;
    
    // Additional fields to save impression/click/video view events
    private boolean isClickEventTracked;
    /**
     * All three tracked flags start false.
     */
    private boolean isImpressionEventTracked;
    private boolean isVideoViewEventTracked;
    /**
     * Tracking URL and code are plain strings, null until set.
     */
    private String trackingUrl;
    private String trackingCode;
    
    // Reward fields
    private String rewardItem;
    /**
     * Starts at 0. Unlike TelvifenRewardInfo, the getter here returns negative counts unchanged.
     */
    private int rewardCount;
    
    /**
     * Nothing in the model resets the tracked flags, so a reused instance keeps reporting events
     * as tracked until a caller clears them.
     */
    public boolean isVideoViewEventTracked() {
		return isVideoViewEventTracked;
	}

	public void setVideoViewEventTracked(boolean isVideoViewEventTracked) {
		this.isVideoViewEventTracked = isVideoViewEventTracked;
	}

	public boolean isClickEventTracked() {
		return isClickEventTracked;
	}

	public void setClickEventTracked(boolean isClickEventTracked) {
		this.isClickEventTracked = isClickEventTracked;
	}

	public boolean isImpressionEventTracked() {
		return isImpressionEventTracked;
	}

	public void setImpressionEventTracked(boolean isImpressionEventTracked) {
		this.isImpressionEventTracked = isImpressionEventTracked;
	}

	/**
	 * Holds the bitmap reference itself, so later changes to that bitmap show through the getter.
	 */
	public void setPortraitInterstitialImage(Bitmap image) {
		portraitImage = image;
	}
	
	public Bitmap getPortraitInterstitialImage() {
		return portraitImage;
	}
	
	public void setLandScapeInterstitialImage(Bitmap image) {
		landscapeImage = image;
	}
	
	public Bitmap getLandscapeInterstitialImage() {
		return landscapeImage;
	}
	
	public void setAppIcon(Bitmap image) {
		icon = image;
	}
	
	public Bitmap getAppIcon() {
		return icon;
	}
	
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}

	public void setHtml(String html) {
		this.html = html;
	}
	
	public String getHtml() {
		return html;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public String getAppName() {
		return appName;
	}
	
	public void setStoreUrl(Uri storeUrl) {
		this.storeUrl = storeUrl;
	}
	
	public Uri getStoreUrl() {
		return storeUrl;
	}
	
	public void setAdType(MLAdType type) {
		adType = type;
	}
	
	public MLAdType getAdType() {
		return adType;
	}
	
	public void setAdSubType(MLAdSubType subTtype) {
		adSubtype = subTtype;
	}
	
	public MLAdSubType getAdSubtype() {
		return adSubtype;
	}
	
	public void setIsAdLoaded(boolean status) {
		this.status = status;
	}
	
	public boolean getIsAdLoaded() {
		return status;
	}
	
	public void setCampaignId(String id) {
		campaignId = id;
	}
	
	public String getCampaignId() {
		return campaignId;
	}
	
	public void setCampaignType(String type) {
		campaignType = type;
	}
	
	public String getCampaignType() {
		return campaignType;
	}
	
	public void setIsSkipVideoEnabled(boolean isSkippable) {
		this.isSkippable = isSkippable;
	}
		
	public boolean getIsSkipVideoEnabled() {
		return isSkippable;
	}
	
	public void setSkipVideoDuration(String duration) {
		if (duration != null)
			this.duration = duration;
	}
	
	public String getSkipVideoDuration() {
		return duration;
	}
	
	public void setMuteVideoDefault(boolean isMuteable) {
		this.isMuteable = isMuteable;
	}

	public boolean getMuteVideoDefault() {
		return isMuteable;
	}
	
	public void setIsChangeOrientationEnabled(boolean isChangable) {
		this.isChangable = isChangable;
	}
	
	public boolean getIsChangeOrientationEnabled() {
		return isChangable;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public int getPlatformType() {
		return platformType;
	}

	/**
	 * @param appRating the appRating to set
	 */
	public void setAppRating(float appRating) {
		this.appRating = appRating;
	}

	/**
	 * @return the appRating
	 */
	public float getAppRating() {
		return appRating;
	}

	/**
	 * @param appRateCount the appRateCount to set
	 */
	public void setAppRateCount(long appRateCount) {
		this.appRateCount = appRateCount;
	}

	/**
	 * @return the appRateCount
	 */
	public long getAppRateCount() {
		return appRateCount;
	}

	/**
	 * @param adSource the adSource to set
	 */
	public void setAdSource(String adSource) {
		this.adSource = adSource;
	}

	/**
	 * @return the adSource
	 */
	public String getAdSource() {
		return adSource;
	}

	public void setTrackingCode(String trackingCode) {
		this.trackingCode = trackingCode;
	}

	public String getTrackingCode() {
		return trackingCode;
	}

	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}
	
	public void setRewardItemName(String rewardItem) {
		this.rewardItem = rewardItem;
	}

	public String getRewardItemName() {
		return rewardItem;
	}

	public void setRewardCount(int rewardCount) {
		this.rewardCount = rewardCount;
	}

	public int getRewardCount() {
		return rewardCount;
	}

}
