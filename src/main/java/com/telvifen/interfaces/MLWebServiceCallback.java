package com.telvifen.interfaces;

/**
 * This interface is used internally by the SDK and is not exposed through the SDK.
 * 
 */
public interface MLWebServiceCallback {
	/**
	 * Used internally!!
	 */
	public void onSuccess(String response);

	/**
	 * Used internally!!
	 */
	public void onError(String errorMessage);
}
