/*
 * Sends a JSON object as the body of an HTTP POST on an AsyncTask worker thread, then hands the
 * trimmed response text to a callback. Each call to post creates and starts a new CallApi. Its
 * doInBackground does the network work and returns whether it completed, and onPostExecute then
 * calls onSuccess or onError with the collected text.
 */
package com.telvifen.network;

import android.os.AsyncTask;

import com.telvifen.enums.MLLogger;
import com.telvifen.interfaces.MLWebServiceCallback;
import com.telvifen.utils.MLUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class MLWebServiceHelper {
	
	public static void post(String url, JSONObject parameters, MLWebServiceCallback callback) {
		new CallApi(url, parameters, callback).execute();
	}
	
	private static class CallApi extends AsyncTask<Void, Void, Boolean> {
		private JSONObject parameters;
		private String text = "";
		private MLWebServiceCallback callback;
		private String urlString;
		
		public CallApi(String url, JSONObject parameters, MLWebServiceCallback callback) {
			this.urlString = url;
			this.parameters = parameters;
			this.callback = callback;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpURLConnection urlConnection = null;
			InputStream inStream = null;
			try {
				// Any exception in this block, including one from a null parameters object, is
				// caught below. It becomes an onError call with whatever text holds at that point,
				// usually empty.
				MLUtils.log("Params = " + parameters.toString(), true, MLLogger.Error);
				URL url = new URL(urlString.toString());
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setDoOutput(true);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Content-Type", "application/json");
				// Initialization requests from an emulator are flagged as test traffic
				if(MLUtils.isEmulator() && urlString.equals(MLWSConstant.INIT_SDK))
				urlConnection.setRequestProperty("mode", "TEST");

				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(parameters.toString());
				writer.flush();
				writer.close();
				os.close();

				urlConnection.connect();
				// For an HTTP error status, HttpURLConnection throws from getInputStream, so those
				// replies reach onError with empty text. readLine drops line breaks, so a
				// multi-line body arrives joined into one line.
				inStream = urlConnection.getInputStream();
				BufferedReader bReader = new BufferedReader(new InputStreamReader(inStream));
				String temp;
				while((temp = bReader.readLine()) != null) {
					text += temp;
				}
				text = text.trim();
				MLUtils.log("result = " + text, true, MLLogger.Error);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// This runs on both the success and failure paths, so the stream and the
				// connection are released even after an exception.
				if(inStream != null){
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(urlConnection != null){
					urlConnection.disconnect();
				}

			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// This runs on the main thread after doInBackground returns, so text is read only once
			// the worker has finished writing it.
			if(result){
				callback.onSuccess(text);				
			}else{
				callback.onError(text);
			}
			super.onPostExecute(result);
		}
	}
}
