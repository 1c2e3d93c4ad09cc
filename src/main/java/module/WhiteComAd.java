/*
 * Bridges native game code to the WMManager offer wall. init stores the key and reads the
 * advertising ID on a background thread. Then, on the UI thread, it registers the one shared
 * instance as reward listener, sets isAdSetuped and tells native code the wall is ready.
 * showOfferWall passes the stored key and user ID to WMManager only after setup, and onRewarded
 * forwards each credited amount to native code.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.white.mobi.sdk.IRewardsListener;
import com.white.mobi.sdk.WMManager;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class WhiteComAd implements IRewardsListener {
    private static final String TAG = WhiteComAd.class.getSimpleName();

    final static String APPLICATION_USER_ID_DEFAULT = "DEFAULT_USER_ID";

    static String mAppKey = "";
    /**
     * Stays "DEFAULT_USER_ID" when the advertising ID lookup throws, and showOfferWall then sends
     * that value.
     */
    static String mUserId = APPLICATION_USER_ID_DEFAULT;

    static boolean isAdSetuped = false;

    static WhiteComAd instance = null;

    private static Activity getCurrentActivity() {
        return (Activity)Cocos2dxActivity.getContext();
    }

    private static Context getCurrentContext() {
        return Cocos2dxActivity.getContext();
    }

    public static WhiteComAd getInstance(){
        if (instance == null) {
            instance = new WhiteComAd();
        }

        return instance;
    }

    public static native void JNIWhiteComOnOfferwallAdCredited(int amount);
  	public static native void JNIWhiteComOnOfferwallInitSuccess();

    public static void init(String appKey) {

        // A null or empty key returns at once and leaves mAppKey and the listener unchanged.
        if (appKey == null || appKey.length() == 0) {
            return;
        }

        mAppKey = appKey;

        // Get Advertising ID
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                try {
                    // The user ID is replaced only on success; each caught exception is printed
                    // and keeps the previous value.
                    mUserId = AdvertisingIdClient.getAdvertisingIdInfo(getCurrentContext()).getId();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }

                return mUserId;
            }

            @Override
            protected void onPostExecute(final String unused) {
                Log.d(TAG, "User ID: " + mUserId);

                WMManager.setRewardListener(WhiteComAd.getInstance());

                // Set after the listener is registered, so showOfferWall cannot open the wall
                // before rewards have a receiver.
                isAdSetuped = true;

                // The wall is ready, so native code may open it from this callback.
                WhiteComAd.JNIWhiteComOnOfferwallInitSuccess();

            }
        };

        // Execute
        task.execute();	

        Log.d(TAG, "Init with key " + appKey);
    }

    public static void showOfferWall() {
        if (isAdSetuped) {

            // Show Offer Wall
            WMManager.showOfferWall(mAppKey, mUserId);
        }
    }

    /**
     * Both lifecycle hooks call WMManager even before init has finished; onResume passes the
     * current Cocos2dx activity.
     */
    public static void onResume() {
        WMManager.onResume(getCurrentActivity());
    }

    public static void onPause() {
        WMManager.onPause();
    }

    //Implements IRewardsListener
    @Override
    public void onRewarded(int rewards) {
        WhiteComAd.JNIWhiteComOnOfferwallAdCredited(rewards);
    }


}
