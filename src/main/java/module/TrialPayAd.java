/*
 * Bridges native game code to the TrialPay offer wall. init stores the key and reads the
 * advertising ID on a background thread. Then, on the UI thread, it initializes Trialpay with that
 * ID, registers the one shared instance as reward and event listener, creates the "offer_wall"
 * event and tells native code the wall is ready. showOfferWall fires that event only once setup is
 * done, and rewards come back through onRewardAvailable and onReward to the native credit
 * callback.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.trialpay.android.Trialpay;
import com.trialpay.android.TrialpayEvent;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TrialPayAd implements Trialpay.RewardsListener, Trialpay.EventListener {
    private static final String TAG = TrialPayAd.class.getSimpleName();

    /**
     * User ID sent to Trialpay when the advertising ID cannot be read; for example, if the lookup
     * throws IOException, mUserId keeps this value.
     */
    final static String APPLICATION_USER_ID_DEFAULT = "DEFAULT_USER_ID";

    static String mAppKey = "";
    static String mUserId = APPLICATION_USER_ID_DEFAULT;

    static TrialpayEvent tpOfferWallEvent;

    /**
     * Set only in onPostExecute, after tpOfferWallEvent is assigned, so showOfferWall never fires
     * a null event; calls made before then are ignored.
     */
    static boolean isAdSetuped = false;
    static TrialPayAd instance = null;

    private static Activity getCurrentActivity() {
        return (Activity)Cocos2dxActivity.getContext();
    }

    private static Context getCurrentContext() {
        return Cocos2dxActivity.getContext();
    }

    public static TrialPayAd getInstance(){
        if (instance == null) {
            instance = new  TrialPayAd();
        }

        return instance;
    }

    /**
     * Implemented in native code; it gets only the amount, and the currency name seen in onReward
     * is logged but not passed on.
     */
    public static native void JNITrialPayOnOfferwallAdCredited(int amount);
  	public static native void JNITrialPayOnOfferwallInitSuccess();

    public static void init(String appKey) {

        // A null or empty key returns at once, changing no state and starting no lookup.
        if (appKey == null || appKey.length() == 0) {
            return;
        }

        mAppKey = appKey;

        // Get Advertising ID
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                try {
                    // mUserId changes only on success; any of the four caught exceptions leaves
                    // the previous value, which is the default on the first run.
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

                // Initialize Trialpay once the user ID is known.
                Trialpay.initApp(getCurrentActivity(), mAppKey, mUserId);
                // Setup receiving rewards from TrialPay Offerwall.
                Trialpay.setRewardsListener(TrialPayAd.getInstance());
                Trialpay.setEventListener(TrialPayAd.getInstance());

                tpOfferWallEvent = Trialpay.createEvent("offer_wall"); 

                isAdSetuped = true;

                // The wall is ready, so native code may open it from this callback.
                TrialPayAd.JNITrialPayOnOfferwallInitSuccess();

            }
        };

        // Execute
        task.execute();	

        // Logged as soon as execute returns, before the background lookup has finished.
        Log.d(TAG, "Init with key " + appKey);
    }

    public static void showOfferWall() {
        if (isAdSetuped) {
            Log.d(TAG, "showOfferWall");

            // Show Offer Wall
            tpOfferWallEvent.fire();
        }
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    //Implements Trialpay.RewardsListener
    @Override
    public void onRewardAvailable() {
        Log.d(TAG, "onRewardAvailable -> showRewards");
        // The credited amount is not known here; it arrives later through onReward.
        Trialpay.showRewards();
    }

    @Override
    public void onReward(String currency, int amount) {
        Log.d(TAG, "onReward: " + currency + " | Amount: " + amount);
        JNITrialPayOnOfferwallAdCredited(amount);
    }

    //Implements Trialpay.EventListener
    @Override
    public boolean shouldOpen(TrialpayEvent tpEvent) {
        // A null event is refused; any other event may open.
        if (tpEvent == null) return false;

        Log.d(TAG, "shouldOpen: " + tpEvent.getOfferCount());
        return true;
    }

    @Override
    public void onClosed(TrialpayEvent tpEvent) {
        if (tpEvent == null) return;

        Log.d(TAG, "onClosed: " + tpEvent.getOfferCount());
    }
    @Override
    public void onUnavailable(TrialpayEvent tpEvent) {
        if (tpEvent == null) return;

        Log.d(TAG, "onUnavailable: " + tpEvent.getOfferCount());
    }
    @Override
    public void openFlow(TrialpayEvent tpEvent, String productId) {
        if (tpEvent == null) return;

        Log.d(TAG, "openFlow: " + tpEvent.getOfferCount());
    }

   
}
