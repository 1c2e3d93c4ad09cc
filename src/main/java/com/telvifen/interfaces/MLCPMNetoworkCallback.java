package com.telvifen.interfaces;

import com.telvifen.pojo.TelvifenRewardInfo;

/**
 * This interface contains callbacks that can be availed by the user of this SDK.
 * 
 *         Methods available under this interface -
 *         <ul>
 *         <li>{@link #cpmAdAvailable()}
 *         <li>{@link #cpmAdFailedWithError()}
 *         <li>{@link #cpmAdDidShow()}
 *         <li>{@link #cpmAdDidHide()}
 *         <li>{@link #cpmOnRewardReceived()}
 *         </ul>
 * 
 */
@SuppressWarnings("javadoc")
public interface MLCPMNetoworkCallback {
	/**
	 * Unlike TelvifenAdListener.adFailedWithError, the failure callback here carries the error
	 * message as well as the failing network's code, both as strings.
	 */
	public void cpmAdAvailable();

	public void cpmAdFailedWithError(String errorMessage, String code);

	public void cpmAdDidShow();

	public void cpmAdDidHide();

	public void cpmOnRewardReceived(TelvifenRewardInfo rewardInfo);
}
