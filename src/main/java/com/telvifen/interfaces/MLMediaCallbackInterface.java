package com.telvifen.interfaces;

/**
 * This interface contains callbacks that can be availed by the user of this SDK called when the video advertisement is being played in
 * Telvifen Ad's.
 * 
 *         Methods available under this interface -
 *         <ul>
 *         <li>{@link #onMediaStart()}
 *         <li>{@link #onMediaStop()}
 *         <li>{@link #onMediaError()}
 *         </ul>
 */
public interface MLMediaCallbackInterface {
	/**
	 * This method is called when a new media is about to be played, that is whenever a new advertisement is called or loaded.
	 * 
	 * @param videoOrientation
	 *            Represents the orientation for which the avdertisement was loaded. You can use {@link android.content.res.Configuration} to
	 *            more about it.
	 */
	public void onMediaStart(int videoOrientation);

	/**
	 * This method is called when the current media is stopped or completed. This is called if the ad is dismissed by the user or when
	 * media was completed without any error.
	 */
	public void onMediaStop();

	/**
	 * This method is called when an exception occurs while playing the ad.
	 */
	public void onMediaError();
}
