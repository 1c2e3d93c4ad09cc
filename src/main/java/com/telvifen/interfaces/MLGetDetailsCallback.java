package com.telvifen.interfaces;

/**
 * This interface is used internally by the SDK and is not exposed through the SDK.
 */
public interface MLGetDetailsCallback {
	/**
	 * Called once the init request has been answered, or has failed.
	 * 
	 * @param loaded
	 *            true when the server accepted the app key.
	 */
	public void detailsLoaded(boolean loaded);
}
