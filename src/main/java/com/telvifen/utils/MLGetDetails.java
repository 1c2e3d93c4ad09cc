/*
 * Gathers device, app, network and display details, then reports the SDK init outcome through
 * MLGetDetailsCallback. The constructor fills every field synchronously and starts
 * GetAdvertisingId last. That task reads the advertising id off the main thread. Its onPostExecute
 * then posts all fields as string values to the MLWSConstant.INIT_SDK endpoint. A successful
 * response stores a token, flags and a portal list in MLWSConstant and reports true. A failure at
 * any stage reports false.
 */
package com.telvifen.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.telvifen.enums.MLLogger;
import com.telvifen.interfaces.MLGetDetailsCallback;
import com.telvifen.interfaces.MLWebServiceCallback;
import com.telvifen.network.MLWSConstant;
import com.telvifen.network.MLWebServiceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MLGetDetails {


    private Context mContext = null;
    private MLGetDetailsCallback callback;
    /**
     * Each starts as "", so a lookup that fails or is skipped leaves "" for that key in the init
     * request.
     */
    private String COUNTRY = "", ADVERTID = "", ANDROIDID = "", PACKAGE_NAME = "",
            APP_VERSION = "", BRAND = "", MANUFACTURER = "", DEVICE = "",
            MODEL = "", PRODUCT = "", OS_VERSION = "", CARRIER_NAME = "",
            LOCALE = "", ORIENTATION = "", MAC_ADDRESS = "";
    /**
     * Each starts at 0; CONNECTION_TYPE stays 0 when there is no active network or its type is
     * neither mobile nor Wi-Fi.
     */
    private int APP_BUILD = 0, WIDTH = 0, HEIGHT = 0, CONNECTION_TYPE = 0, DEVICE_FAMILY = 0;


    @SuppressLint("NewApi")
    public MLGetDetails(Context context, MLGetDetailsCallback callback) {
        this.mContext = context;
        this.callback = callback;
        try {
            ANDROIDID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            CARRIER_NAME = manager.getNetworkOperatorName();
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo may return null when nothing is connected; CONNECTION_TYPE then
            // keeps its default 0.
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile links get the 2 to 5 code from getNetworkClass, while Wi-Fi is fixed
                    // at 1.
                    CONNECTION_TYPE = getNetworkClass();
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    CONNECTION_TYPE = 1;
                }
            }
            WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            MAC_ADDRESS = wifiInfo.getMacAddress();
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            PACKAGE_NAME = mContext.getPackageName();
            // versionName is the display string, while versionCode is the integer build number
            // sent as "app_build".
            APP_VERSION = pInfo.versionName;
            APP_BUILD = pInfo.versionCode;
            BRAND = Build.BRAND;
            MANUFACTURER = Build.MANUFACTURER;
            DEVICE = Build.DEVICE;
            MODEL = Build.MODEL;
            PRODUCT = Build.PRODUCT;
            OS_VERSION = Build.VERSION.RELEASE;
            // LOCALE is the language's display name from the default Locale (for example
            // "English"), while COUNTRY is the country code of the resource configuration's locale
            // (for example "US").
            LOCALE = Locale.getDefault().getDisplayLanguage();
            COUNTRY = mContext.getResources().getConfiguration().locale.getCountry();

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // Fills size with the default display's width and height in pixels; these follow the
            // current orientation, so a rotated device swaps WIDTH and HEIGHT.
            display.getSize(size);
            WIDTH = size.x;
            HEIGHT = size.y;
            int orientation = mContext.getResources().getConfiguration().orientation;
            // Any other orientation value leaves ORIENTATION as "".
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ORIENTATION = "Portrait";
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ORIENTATION = "Landscape";
            }
            // Large and extra-large screen layouts give 5; every smaller layout gives 4.
            if (isTablet(mContext)) {
                DEVICE_FAMILY = 5;
            } else {
                DEVICE_FAMILY = 4;
            }

            // Started only after every field above is set, because onPostExecute reads them all;
            // an exception earlier in this block skips the request entirely.
            new GetAdvertisingId().execute();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            callback.detailsLoaded(false);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.detailsLoaded(false);
        } catch (Exception e) {
            e.printStackTrace();
            callback.detailsLoaded(false);
        }
    }

    /**
     * Maps TelephonyManager.getNetworkType to a code. GPRS, EDGE, CDMA, 1xRTT and iDEN give 2. LTE
     * gives 4. The EVDO, UMTS, HSDPA/HSUPA/HSPA/HSPAP and eHRPD types give 3. Any other value,
     * including unknown, gives 5.
     */
    public int getNetworkClass() {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                mContext.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            default:
                return 5;
        }
    }

    /**
     * Masks screenLayout down to its size bits and compares them to LARGE, so both LARGE and
     * XLARGE count as tablets.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * doInBackground only sets ADVERTID; the request is built in onPostExecute, which AsyncTask
     * runs on the main thread after the background step ends.
     */
    private class GetAdvertisingId extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Without a connection the lookup is skipped, and ADVERTID stays "".
            if (MLUtils.isInternetConnected(mContext)) {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    ADVERTID = idInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                JSONObject parameters = new JSONObject();
                // Every value is sent as a string through "" + value; for example APP_BUILD 12
                // becomes "12", and a null field becomes "null". "country" and "iso" carry the
                // same code.
                parameters.put("app_id", MLAppConstants.APP_KEY);
                parameters.put("country", "" + COUNTRY);
                parameters.put("iso", "" + COUNTRY);
                parameters.put("android_id", "" + ANDROIDID);
                parameters.put("android_ad_id", "" + ADVERTID);
                parameters.put("connection_type", "" + CONNECTION_TYPE);
                parameters.put("mac_address", "" + MAC_ADDRESS);
                parameters.put("brand", "" + BRAND);
                parameters.put("manufacturar", "" + MANUFACTURER);
                parameters.put("device", "" + DEVICE);
                parameters.put("model", "" + MODEL);
                parameters.put("product", "" + PRODUCT);
                parameters.put("os_version", "" + OS_VERSION);
                parameters.put("locale", "" + LOCALE);
                parameters.put("package_name", "" + PACKAGE_NAME);
                parameters.put("app_version", "" + APP_VERSION);
                parameters.put("app_build", "" + APP_BUILD);
                parameters.put("carrier", "" + CARRIER_NAME);
                parameters.put("device_height", "" + HEIGHT);
                parameters.put("device_width", "" + WIDTH);
                parameters.put("orientation", "" + ORIENTATION);
                parameters.put("device_family", "" + DEVICE_FAMILY);

                MLWebServiceHelper.post(MLWSConstant.INIT_SDK, parameters, new MLWebServiceCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject resultJsonObject = new JSONObject(result);
                            // optString and optBoolean give "" and false for absent keys, so a
                            // response missing them still succeeds with those defaults.
                            MLWSConstant.setSecretToken(resultJsonObject.optString("secret_token"));
                            MLWSConstant.setCoppaComplied(resultJsonObject.optBoolean("coppa_compliance"));
                            MLWSConstant.setTestMode(resultJsonObject.optBoolean("is_test_mode"));
                            // cpm_networks is read as a string and parsed again; if the key is
                            // absent, "" fails to parse, throws JSONException, and the result is
                            // false.
                            JSONArray cpmNetowrk = new JSONArray(resultJsonObject.optString("cpm_networks"));
                            ArrayList<String> mInitCPMArray = new ArrayList<String>();
                            // Collects each element's "portal" string in order; for example
                            // [{"portal":"A"},{"portal":"B"}] stores ["A","B"].
                            for (int i = 0; i < cpmNetowrk.length(); i++) {
                                mInitCPMArray.add(cpmNetowrk.optJSONObject(i).optString("portal"));
                            }
                            MLWSConstant.setInitCPMArray(mInitCPMArray);
                            // True is reported only after all four MLWSConstant values are stored.
                            callback.detailsLoaded(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.detailsLoaded(false);
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // Logs the raw error body at Error level before reporting false.
                        MLUtils.log("OOPS!!! Something went wrong. Please try again.\n Result = " + result, true, MLLogger.Error);
                        callback.detailsLoaded(false);
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                callback.detailsLoaded(false);
            } catch (Exception e) {
                e.printStackTrace();
                callback.detailsLoaded(false);
            }
            super.onPostExecute(aVoid);
        }
    }
}
