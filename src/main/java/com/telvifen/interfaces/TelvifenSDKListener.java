package com.telvifen.interfaces;

/**
 * This interface contains callbacks that you need to implement to initialize the Telvifen SDK.
 * 
 *         Methods available under this interface -
 *         <ul>
 *         <li>{@link #telvifenInitSdkSuccessful()}
 *         <li>{@link #telvifenInitSdkFailedWithError()}
 *         </ul>
 * 
 */
public interface TelvifenSDKListener {

	/**
	 * This method is called once the SDK is initialized successfully.
	 */
	public void telvifenInitSdkSuccessful();

	/**
	 * This method is called if some issue occurred while initializing the Telvifen SDK.
	 * 
	 * @param errorMessage
	 *            The reason of failure.
	 */
	public void telvifenInitSdkFailedWithError(String errorMessage);
}
