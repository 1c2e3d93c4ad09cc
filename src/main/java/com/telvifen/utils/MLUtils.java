/*
 * Static helpers for the SDK. They cover level-filtered logging to the Android log, bitmap loading
 * from a file path or URL, a network check, compact number formatting with k/M/G-style suffixes,
 * emulator detection, and appending ad results to a per-day text file. The log methods read the
 * static mask userSetLogLevel, which setLogType replaces. A message also needs the SDK instance's
 * isLogEnabled flag before printLog writes it under one fixed tag. The other helpers are
 * independent and keep no state.
 */
package com.telvifen.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.telvifen.TelvifenSDK;
import com.telvifen.enums.MLLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public abstract class MLUtils {
	private static final String TAG = "com.telvifen";
	/**
	 * Starts as the Verbose id, so until setLogType is called only messages whose level shares a
	 * bit with that id pass the mask test in log.
	 */
	private static int userSetLogLevel = MLLogger.Verbose.getId();
	/**
	 * Thresholds for format, sorted by key so floorEntry returns the largest power of 1000 that
	 * does not exceed the value.
	 */
	private static final NavigableMap<Long, String> suffixes = new TreeMap<Long, String>();
	static {
		suffixes.put(1_000L, "k+");
		suffixes.put(1_000_000L, "M+");
		suffixes.put(1_000_000_000L, "G+");
		suffixes.put(1_000_000_000_000L, "T+");
		suffixes.put(1_000_000_000_000_000L, "P+");
		suffixes.put(1_000_000_000_000_000_000L, "E+");
	}

	/**
	 * to set the log levels of TelvifenSDK.
	 * 
	 * @param userSetLogLevel
	 *            , log level bit mask; values of 0 or below are ignored
	 */
	public static void setLogType(int userSetLogLevel) {
		if (userSetLogLevel > 0)
			MLUtils.userSetLogLevel = userSetLogLevel;
	}

	/**
	 * to log mobly messages
	 * 
	 * @param msg
	 *            , Msg.
	 * @param thisLogLevel
	 *            , Type of Log.
	 * @see MLLogger
	 */
	public static void log(String msg, MLLogger thisLogLevel) {
		// a level of 16 or above prints every message
		if (userSetLogLevel >= 16) {
			if (TelvifenSDK.getInstance().isLogEnabled) {
				printLog(msg, thisLogLevel);
			}
		} else {
			// Below 16 the mask is treated as a set of bits: a message prints only if its level's
			// id has a bit in common with the mask, and only while the SDK has logging switched
			// on.
			if ((userSetLogLevel & thisLogLevel.getId()) > 0) {
				if (TelvifenSDK.getInstance().isLogEnabled) {
					printLog(msg, thisLogLevel);
				}
			}
		}
	}

	/**
	 * to log mobly messages
	 * 
	 * @param msg
	 *            , Msg.
	 * @param isInternal
	 *            , to differentiate the logs
	 * @param thisLogLevel
	 *            , Type of Log.
	 * @see MLLogger
	 */
	public static void log(String msg, boolean isInternal, MLLogger thisLogLevel) {
		boolean isInternalLog = false;
		if (isInternalLog) {
			if (userSetLogLevel >= 16) {
				if (TelvifenSDK.getInstance().isLogEnabled) {
					printLog(msg, thisLogLevel);
				}
			} else {
				if ((userSetLogLevel & thisLogLevel.getId()) > 0) {
					if (TelvifenSDK.getInstance().isLogEnabled) {
						printLog(msg, thisLogLevel);
					}
				}
			}
		}
	}

	private static void printLog(String msg, MLLogger thisLogLevel) {
		// Maps each level onto the matching android.util.Log priority; any other constant falls
		// through the switch and prints nothing.
		switch (thisLogLevel) {
		case Verbose:
			Log.v(TAG, msg);
			break;
		case Debug:
			Log.d(TAG, msg);
			break;
		case Info:
			Log.i(TAG, msg);
			break;
		case Warning:
			Log.w(TAG, msg);
			break;
		case Error:
			Log.e(TAG, msg);
			break;
		}

	}

	/**
	 * Decodes the whole file, then scales to exactly width by height, so the aspect ratio is not
	 * kept. A missing or undecodable file gives an empty drawable.
	 */
	public static BitmapDrawable getResourceBitmapDrawable(Context context,String imagePath, int width, int height) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);

        if (bitmap != null)
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * to get bitmap of the given url
	 * 
	 * @param url
	 *            , url of the bitmap.
	 * @return Bitmap of the given url
	 */
	public static Bitmap getBitmap(URL url) {
		// Stays null when the content cannot be opened or read, or when BitmapFactory cannot
		// decode the stream.
		Bitmap bitmap = null;
		if(url.toString().startsWith("//")){
			StringBuffer tempString = new StringBuffer(url.toString());
			tempString.replace(0, 2, "http:");
			try {
				url = new URL(tempString.toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		try {
			// For ordinary http and file URLs getContent returns an InputStream, which is closed
			// once decoding returns.
			InputStream is = (InputStream) url.getContent();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * True when the active network is connected or still connecting; a null context, a missing
	 * connectivity service or no active network all give false.
	 */
	public static boolean isInternetConnected(Context context) {
		boolean isNetAvailable = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				final NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
				if (networkInfo != null) {
					isNetAvailable = networkInfo.isConnectedOrConnecting();
				}
			}
		}
		return isNetAvailable;
	}

	/**
	 * Shortens a count for display. For 1234, floorEntry finds 1000 with k+, truncated = 1234 /
	 * 100 = 12, and since 12 < 100 and has a nonzero tenth the result is 1.2k+. For 123456,
	 * truncated is 1234, too large for a decimal, so the result is 123k+.
	 */
	public static String format(long value) {
		// Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
		if (value == Long.MIN_VALUE)
			return format(Long.MIN_VALUE + 1);
		// Negatives are formatted by their magnitude with a leading minus, so -1500 gives -1.5k+.
		if (value < 0)
			return "-" + format(-value);
		if (value < 1000)
			return Long.toString(value); // deal with easy case

		Map.Entry<Long, String> e = suffixes.floorEntry(value);
		Long divideBy = e.getKey();
		String suffix = e.getValue();

		// Dividing by a tenth of the threshold keeps one extra digit to decide the decimal: 2000
		// gives 20, whose 2.0 equals 2, so 2k+; 20000 gives 200, which skips the decimal, so 20k+.
		long truncated = value / (divideBy / 10); // the number part of the
													// output times 10
		boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
		return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
	}

	public static boolean isEmulator() {

		// True when any one of these build properties matches a string used by common emulator
		// images; a device matching none gives false.
		return

		Build.FINGERPRINT.startsWith("generic")

		|| Build.FINGERPRINT.startsWith("unknown")

		|| Build.MODEL.contains("google_sdk")

		|| Build.MODEL.contains("Emulator")

		|| Build.MODEL.contains("Android SDK built for x86")

		|| Build.MANUFACTURER.contains("Genymotion")

		|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))

		|| "google_sdk".equals(Build.PRODUCT);

	}

	@SuppressLint("SimpleDateFormat")
	public static void logEntry(boolean isLogging, String adSource, boolean isCoppaComplied, boolean isTestMode, boolean isSuccess, String status) {
		// Writes only when logging is requested and both the telvifen_logger directory on external
		// storage and today's file, named from the day-month-year date, already exist. Neither is
		// ever created here.
		if (isLogging) {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			String formattedDate = df.format(c.getTime());
			File dir = new File(Environment.getExternalStorageDirectory() + "/telvifen_logger");
			if (dir.exists()) {
				File file = new File(dir, "telvifenLogs_" + formattedDate + ".txt");
				if (file.exists()) {
					FileOutputStream fOut;
					try {
						// Opens in append mode, so each call adds one block framed by separator
						// lines; I/O errors are printed and otherwise ignored.
						fOut = new FileOutputStream(file, true);
						OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
						myOutWriter.append("\n=====================================================================================================================\n");
						myOutWriter.append("\nCPM network = " + adSource);
						myOutWriter.append("\nis COPPA Compiled= " + isCoppaComplied);
						myOutWriter.append("\nis Test mode = " + isTestMode);
						myOutWriter.append("\nis Ad Success = " + isSuccess);
						myOutWriter.append("\nStatus = " + status);

						myOutWriter.append("\n=====================================================================================================================\n");
						myOutWriter.close();
						fOut.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
