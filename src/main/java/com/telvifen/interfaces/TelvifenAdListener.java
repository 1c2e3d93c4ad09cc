package com.telvifen.interfaces;

import com.telvifen.pojo.TelvifenRewardInfo;

/**
 * This interface contains callbacks that can be availed by the user of this SDK.
 * 
 *         Methods available under this interface -
 *         <ul>
 *         <li>{@link #adAvailable()}
 *         <li>{@link #adFailedWithError()}
 *         <li>{@link #adDidShow()}
 *         <li>{@link #adDidHide()}
 *         <li>{@link #onRewardReceived()}
 *         </ul>
 * 
 */
public interface TelvifenAdListener {
	/**
	 * This method is called whenever a new ad is available.
	 */
	public void adAvailable();

	/**
	 * This method is called once we experience some issue with a ad, that is when some exception is occurred while caching or showing an
	 * ad and when no ad is available to show. The reason of failure is provided in argument. if reason == null then no ad was available
	 * for caching.
	 * 
	 * @param error
	 *            Reason for failure
	 * 
	 */
	public void adFailedWithError(String error);

	/**
	 * This method is called when the ad was shown successfully. At this point we can start loading the next ad!
	 */
	public void adDidShow();

	/**
	 * This method is called when the ad is dismissed.
	 */
	public void adDidHide();

	/**
	 * This method is called if the ad contains some virtual rewards. You can use {@link TelvifenRewardInfo} for details of the rewards.
	 */
	public void onRewardReceived(TelvifenRewardInfo rewardInfo);
}
