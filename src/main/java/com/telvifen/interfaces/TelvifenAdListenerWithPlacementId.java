package com.telvifen.interfaces;

import com.telvifen.pojo.TelvifenRewardInfo;

/**
 * This interface is similar to {@link TelvifenAdListener} but can be used when you are showing ad's for multiple placement id's. Each
 * callback carries the placement id of the ad it refers to.<br>
 * <p>
 * We also provide additional callback for rewards. If this interface is implemented then {@link #onRewardReceived()} callback can also be
 * availed.
 * 
 * 
 */
@SuppressWarnings("javadoc")
public interface TelvifenAdListenerWithPlacementId {
	/**
	 * This method is called whenever a new ad is available.
	 * 
	 * @param placementId
	 *            Placement ID of the available ad.
	 */
	public void adAvaialbleForPlacementId(String placementId);

	/**
	 * This method is called once we experience some issue with a ad, that is when some exception is occurred while caching or showing an
	 * ad and when no ad is available to show. The reason of failure is provided in last argument. If reason == null then no ad was
	 * available for caching.
	 * 
	 * @param error
	 *            Reason for failure
	 * 
	 * @param placementId
	 *            Placement ID of the failed ad.
	 */
	public void adFailedForPlacementId(String placementId, String error);

	/**
	 * This method is called when the ad was shown successfully. At this point we can start loading the next ad!
	 * 
	 * @param placementId
	 *            Placement ID of the shown ad.
	 */
	public void adDidShowForPlacementId(String placementId);

	/**
	 * This method is called when the ad is dismissed.
	 * 
	 * @param placementId
	 *            Placement ID of the shown ad.
	 */
	public void adDidHideForPlacementId(String placementId);

	/**
	 * This method is called if the ad contains rewards. You can use {@link TelvifenRewardInfo} for details of the rewards.
	 */
	public void onRewardReceived(TelvifenRewardInfo rewardInfo);
}
