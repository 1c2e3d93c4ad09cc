package com.telvifen.interfaces;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * This interface contains callbacks that can be availed by the user of this SDK.<br>
 *         Methods available under this interface -
 *         <ul>
 *         <li>{@link #adFetchedSuccess(HashMap)}
 *         <li>{@link #adFetchedFail(String)}
 *         <li>{@link #adFetchedFail(org.json.JSONArray, HashMap)}
 *         </ul>
 * 
 */
public interface MLGetAdvertisementCallback {
	/**
	 * This method is called once the ad's are successfully fetched from the server.
	 * 
	 * @param ads
	 *            The map of available ads.
	 */
	public void adFetchedSuccess(HashMap<String, String> ads);

	/**
	 * This method is called once we fail to fetch ad's from server. The reason of failure is provided in argument.
	 * 
	 * @param errorMessage
	 *            The reason of failure.
	 */
	public void adFetchedFail(String errorMessage);

	/**
	 * This method is called when the response contains array of errors. Ad's will be in second argument.
	 * 
	 * @param errors
	 *            The array of errors.
	 * @param ads
	 *            Map of ad's
	 */
	public void adFetchedFail(JSONArray errors, HashMap<String, String> ads);
}
