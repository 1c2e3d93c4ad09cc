/*
 * Connects the cocos2d-x game to the Telvifen SDK for one rewarded-video placement. init fetches
 * the advertising id on a background thread. Then, on the main thread, it creates the SDK,
 * registers the single shared instance of this class as its listener and requests the first cached
 * ad. The placement's availability is kept in isVideoAvailable and pushed to native code on each
 * change, and every failure or hide triggers a new cache request. showAwardedVideo works only
 * after init's setup has finished, and a granted reward is forwarded to native code.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.telvifen.TelvifenSDK;
import com.telvifen.interfaces.MLCPMNetoworkCallback;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.interfaces.TelvifenSDKListener;
import com.telvifen.pojo.TelvifenRewardInfo;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Telvifen implements TelvifenSDKListener,
        TelvifenAdListener,TelvifenAdListenerWithPlacementId,
        MLCPMNetoworkCallback{

    private final static String TAG = Telvifen.class.getSimpleName();
    /**
     * Null until init's onPostExecute creates it; the placement callbacks and showAwardedVideo
     * dereference it.
     */
    static TelvifenSDK telvifen;

    static String mAppKey = "";
    /**
     * Keeps the default id when the advertising id lookup fails, and the SDK is then initialised
     * with that default.
     */
    static String mUserId = Telvifen.APPLICATION_USER_ID_DEFAULT;
    static final String DEFAULT_AWARDEDVIDEO_PLACEMENT = "rewardedVideoZone";
    static final String APPLICATION_USER_ID_DEFAULT = "DEFAULT_USER_ID";
    static boolean isAdSetuped = false;
    static boolean isVideoAvailable = false;

    private static Activity getCurrentActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }
    private static Context getCurrentContext(){
        return Cocos2dxActivity.getContext();
    }

    static Telvifen instance = null;

    public static Telvifen getInstance() {
        if (instance == null) {
            instance = new Telvifen();
        }
        return instance;
    }

    public static void init(final String appKey) {
        if (appKey == null || appKey.length() == 0) return;
        mAppKey = appKey;

        AsyncTask<Void, Void, String> tIdObj = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Runs off the main thread because the advertising id lookup blocks; the
                    // listed exceptions are printed and leave mUserId unchanged.
                    mUserId = AdvertisingIdClient.getAdvertisingIdInfo(Telvifen.getCurrentContext()).getId();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                return mUserId;
            }

            @Override
            protected void onPostExecute(String token) {
                Log.d(TAG, "User ID: " +mUserId );
                // onPostExecute runs on the UI thread, so SDK setup happens there once the id is
                // known.
                telvifen = new TelvifenSDK(Telvifen.getCurrentActivity());
                telvifen.initSDKWithAppKey(Telvifen.getCurrentActivity(),mAppKey,mUserId);
                telvifen.setSDKListener(getInstance());
                telvifen.setTelvifenAdListener(getInstance());
                telvifen.setTelvifenAdListenerWithPlacementId(getInstance());
                telvifen.shouldShowLog(true);
                telvifen.setTelviFenLogLevel(16);
                // The answer arrives through adAvaialbleForPlacementId or adFailedForPlacementId,
                // which update the availability flag.
                telvifen.cacheAdWithPlacementId(DEFAULT_AWARDEDVIDEO_PLACEMENT, getInstance());
                // Set last. showAwardedVideo checks it before touching telvifen, which is null
                // until here.
                isAdSetuped = true;
            }
        };
        tIdObj.execute();

        Log.d(TAG, "Init with key " + mAppKey);

    }

    @Override
    public void telvifenInitSdkSuccessful() {
        Log.d(TAG,"telvifenInitSdkSuccessful");
    }

    @Override
    public void telvifenInitSdkFailedWithError(String errorMessage) {
        Log.d(TAG,"telvifenInitSdkFailedWithError: "+errorMessage);
    }

    @Override
    public void adAvailable() {
        Log.d(TAG,"adAvailable");
    }

    @Override
    public void adFailedWithError(String error) {
        Log.d(TAG,"adFailedWithError: "+error);
    }

    @Override
    public void adDidShow() {
        Log.d(TAG,"adDidShow");
    }

    @Override
    public void adDidHide() {
        Log.d(TAG,"adDidHide");
    }

    @Override
    public void adAvaialbleForPlacementId(String placementId) {
        Log.d(TAG,"adAvaialbleForPlacementId: "+placementId);
        // Only the default placement changes the flag and notifies native code; other ids are just
        // logged.
        if (placementId.equals(DEFAULT_AWARDEDVIDEO_PLACEMENT)){
            isVideoAvailable = true;
            JNITelvifenOnVideoAvailabilityChanged(true);
        }
    }

    @Override
    public void adFailedForPlacementId(String placementId, String error) {
        Log.d(TAG,"adFailedForPlacementId: "+placementId+" with error: "+error);
        if (placementId.equals(DEFAULT_AWARDEDVIDEO_PLACEMENT)){
            isVideoAvailable = false;
            JNITelvifenOnVideoAvailabilityChanged(false);
        }
        // A new cache request follows every failure, whatever the placement.
        telvifen.cacheAdWithPlacementId(DEFAULT_AWARDEDVIDEO_PLACEMENT, getInstance());
    }

    @Override
    public void adDidShowForPlacementId(String placementId) {
        Log.d(TAG,"adDidShowForPlacementId: "+placementId);
    }

    @Override
    public void adDidHideForPlacementId(String placementId) {
        Log.d(TAG,"adDidHideForPlacementId: "+placementId);
        // A shown ad is used up, so availability drops to false and a new ad is cached until the
        // next availability callback.
        if (placementId.equals(DEFAULT_AWARDEDVIDEO_PLACEMENT)){
            isVideoAvailable = false;
            JNITelvifenOnVideoAvailabilityChanged(false);
        }
        telvifen.cacheAdWithPlacementId(DEFAULT_AWARDEDVIDEO_PLACEMENT, getInstance());

    }

    @Override
    public void onRewardReceived(TelvifenRewardInfo telvifenRewardInfo) {
        Log.d(TAG,"onRewardReceived: "+telvifenRewardInfo.getRewardName()+" with amount: "+telvifenRewardInfo.getRewardCount());
        // The reward goes to the native side when the SDK grants it, not on every hide.
        JNITelvifenOnRewardedVideoAdRewarded();
    }

    public static void showAwardedVideo(){
        // Checks run left to right: isAdSetuped guards the telvifen reference, and the SDK's own
        // check must agree with the flag; if any fails the call does nothing.
        if (isAdSetuped &&  isVideoAvailable && telvifen.isAdAvailableForPlacementId(DEFAULT_AWARDEDVIDEO_PLACEMENT)){
            telvifen.showAdWithPlacementId(DEFAULT_AWARDEDVIDEO_PLACEMENT);
        }
    }

    public static void onDestroy(){
        // Does nothing before init has created the SDK.
        if(telvifen!=null)
            telvifen.onDestroy();
    }

    /**
     * CPM network callbacks are accepted but ignored.
     */
    @Override
    public void cpmAdAvailable(){}

    @Override
    public void cpmAdFailedWithError(String errorMessage, String code){}

    @Override
    public void cpmAdDidShow(){}

    @Override
    public void cpmAdDidHide(){}

    @Override
    public void cpmOnRewardReceived(TelvifenRewardInfo telvifenRewardInfo){}

    /**
     * Implemented in the game's native code. JNITelvifenOnVideoAvailabilityChanged receives true
     * when the default placement's ad is ready and false when it fails or is hidden.
     */
    public static native void JNITelvifenOnRewardedVideoAdRewarded();
    public static native void JNITelvifenOnVideoAvailabilityChanged(boolean isLoaded);

}
