package com.telvifen.interfaces;

/**
 * This interface contains callbacks that can be availed by the user of this SDK.
 * 
 *         Methods available under this interface -
 *         <ul>
 *         <li>{@link #onEventVideoViewTrack()}
 *         <li>{@link #onEventClickTrack()}
 *         <li>{@link #onEventImpressionTrack()}
 *         </ul>
 * 
 */
public interface MLEventTrackCallback {
	/**
	 * This method is called once the video ad event is tracked. Success of failure can be determined by the argument provided.
	 * 
	 * @param isSuccess
	 *            Success or failure!
	 */
	public void onEventVideoViewTrack(boolean isSuccess);

	/**
	 * This method is called once the image click event is tracked. Success of failure can be determined by the argument provided.
	 * 
	 * @param isSuccess
	 *            Success or failure!
	 */
	public void onEventClickTrack(boolean isSuccess);

	/**
	 * This method is called once the image impression event is tracked. Success of failure can be determined by the argument provided.
	 * 
	 * @param isSuccess
	 *            Success or failure!
	 */
	public void onEventImpressionTrack(boolean isSuccess);
}
