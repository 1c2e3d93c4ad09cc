package com.telvifen.unitybridge;

import android.app.Activity;

import com.telvifen.TelvifenSDK;
import com.telvifen.interfaces.TelvifenAdListener;
import com.telvifen.interfaces.TelvifenAdListenerWithPlacementId;
import com.telvifen.interfaces.TelvifenSDKListener;
import com.telvifen.pojo.TelvifenRewardInfo;
import com.unity3d.player.UnityPlayer;

/**
 * Singleton bridge between Unity scripts and the Telvifen SDK. It also receives every SDK and ad
 * callback and forwards each one to the Unity object "TelvifenEvents", using the callback name as
 * the Unity method name.
 */
public class AndroidBridge implements TelvifenSDKListener,
        TelvifenAdListener, TelvifenAdListenerWithPlacementId {

    /**
     * Created lazily by getInstance and never cleared, so every later call reuses the instance
     * built on first use.
     */
    private static AndroidBridge mInstance;
    private AndroidBridge(){
        // UnityPlayer.currentActivity must already be set when the bridge is first requested. The
        // object built here is not kept; every SDK call below goes through TelvifenSDK.getInstance
        // instead.
        new TelvifenSDK(getUnityActivity());
    }


    /**
     * Not synchronized, so two threads that both see null can each build a bridge. Call it from
     * one thread only.
     */
    public static AndroidBridge getInstance() {
        if(mInstance == null) {
            mInstance = new AndroidBridge();
        }
        return mInstance;
    }


    public Activity getUnityActivity(){
        return UnityPlayer.currentActivity;
    }
    /**
     * Sends nothing while there is no current Unity activity, and sends a null message as an empty
     * string. Any exception from the send is caught and printed, so the SDK callbacks below never
     * throw through here.
     */
    private void sendUnityEvent(String event,String message){
        //call the event  on unity part
        try{
            if(getUnityActivity()!=null){
                if(message!=null){
                    UnityPlayer.UnitySendMessage(
                            "TelvifenEvents",
                            event,
                            message);

                }else {
                    UnityPlayer.UnitySendMessage(
                            "TelvifenEvents",
                            event,
                            "");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //sdk functions that can be called from unity

    /**
     * This method initializes the telvifen sdk
     * @param applicationKey : telvifen application key
     * @param userId : user id
     */
    public void initSDKWithAppKey(String applicationKey,String userId){
        // Every public method repeats this lookup. When it yields null, the method does nothing or
        // returns its default.
        TelvifenSDK sdk = TelvifenSDK.getInstance(getUnityActivity());
        if(sdk != null){
            // Init results reach Unity through telvifenInitSdkSuccessful or
            // telvifenInitSdkFailedWithError below.
            sdk.setSDKListener(this);
            sdk.initSDKWithAppKey(getUnityActivity(), applicationKey, userId);
        }
    }
    /**
     * The method for showing or hiding the log
     */
    public void shouldShowLog(boolean isShow){
        TelvifenSDK sdk = TelvifenSDK.getInstance(getUnityActivity());
        if(sdk != null){
            sdk.shouldShowLog(isShow);
        }
    }

    /**
     * Use this method for changing the mobleyft sdk log level
     * @param logLevel  : pass the telvifen sdk required log level
     */
    public void setTelviFenLogLevel(int logLevel){
        //call the set sdk log level method from unity player
        TelvifenSDK sdk = TelvifenSDK.getInstance(getUnityActivity());
        if (sdk != null)
            sdk.setTelviFenLogLevel(logLevel);
    }
    /**
     * This method returns the Telvifen SDK version
     *
     * @return sdk version, or "0.0" if the sdk is not available
     */
    public String getSdkVersion(){
        TelvifenSDK sdk = TelvifenSDK.getInstance(getUnityActivity());
        // Reads the static version only once an instance exists, and returns "0.0" otherwise.
        return (sdk!=null) ? TelvifenSDK.getSdkVersion() : "0.0";
    }
    /**
     * This method is use to cache ads
     */
    public void cacheAd(){
        TelvifenSDK sdk = TelvifenSDK.getInstance(getUnityActivity());
        if(sdk!=null){
            // This bridge is both passed to the cache call and registered as the ad listener.
            sdk.cacheAd(this);
            sdk.setTelvifenAdListener(this);
        }
    }
    /**
     * This method indicates if ad is available or not
     *
     * @return true if the ad is available
     */
    public boolean isAdAvailable(){
        TelvifenSDK sdk = TelvifenSDK.getInstance(getUnityActivity());
        // Returns false when there is no SDK instance, the same as when no ad is ready.
        return (sdk!=null) ? sdk.isAdAvailable(): false;
    }
    /**
     * This method is use to show ads on screen
     */
    public void showAd(){
        TelvifenSDK sdk = TelvifenSDK.getInstance(getUnityActivity());
        if(sdk!=null){
            sdk.showAd();
        }
    }

    /**
     * This method is use to cache ads for a placement
     * @param placementId : placement id
     */
    public void cacheAdWithPlacementId(String placementId){
        TelvifenSDK sdk = TelvifenSDK.getInstance(getUnityActivity());
        if(sdk!=null){
            // The same pattern as cacheAd, but with the placement-aware listener.
            sdk.cacheAdWithPlacementId(placementId,this);
            sdk.setTelvifenAdListenerWithPlacementId(this);
        }
    }

    /**
     * This method is use to show ads on screen
     * @param placementId : placement id
     */
    public void showAdWithPlacementId(String placementId){
        TelvifenSDK sdk = TelvifenSDK.getInstance(getUnityActivity());
        if(sdk!=null){
            sdk.showAdWithPlacementId(placementId);
        }
    }

    /**
     * This method indicates if ad is available or not
     * @param placementId : placement id
     * @return true if the ad is available
     */
    public boolean isAdAvailableForPlacementId(String placementId){
        TelvifenSDK sdk = TelvifenSDK.getInstance(getUnityActivity());
        return (sdk!=null) ? sdk.isAdAvailableForPlacementId(placementId): false;
    }
    /**
     * This interface will be invoked when SDK is initialised successfully.
     */
    @Override
    public void telvifenInitSdkSuccessful() {
        // Event names must match the Unity method names exactly, including the spelling
        // "adAvaialbleForPlacementId".
        sendUnityEvent("telvifenInitSdkSuccessful","");
    }

    /**
     * This interface will be invoked when SDK is failed to initialise.
     */
    @Override
    public void telvifenInitSdkFailedWithError(String message) {
        sendUnityEvent("telvifenInitSdkFailedWithError",message);

    }
    /**
     * This interface will be invoked when an ad is available for the placement.
     */
    @Override
    public void adAvaialbleForPlacementId(String placementId) {
        sendUnityEvent("adAvaialbleForPlacementId",placementId);
    }

    /**
     * This interface will be invoked when an ad failed to load for the placement.
     */
    @Override
    public void adFailedForPlacementId(String placementId, String errorString) {
        // Only the placement ID is sent to Unity; errorString is not forwarded.
        sendUnityEvent("adFailedForPlacementId",placementId);
    }
    /**
     * This interface will be invoked when an ad has shown for the placement.
     *
     */
    @Override
    public void adDidShowForPlacementId(String placementId) {
        sendUnityEvent("adDidShowForPlacementId",placementId);
    }

    /**
     *This interface will be invoked when an ad is hidden for the placement.
     *
     */
    @Override
    public void adDidHideForPlacementId(String placementId) {
        sendUnityEvent("adDidHideForPlacementId",placementId);
    }

    /**
     * This interface will be invoked when Reward has given to users, based on your application code you can give rewards to users.
     *
     * @param rewardDetail detailed info about reward.
     */
    @Override
    public void onRewardReceived(TelvifenRewardInfo rewardDetail) {
        // Unity receives rewardDetail.toString(), so the Unity side must parse that text. A null
        // rewardDetail fails here, before sendUnityEvent's catch.
        sendUnityEvent("onRewardReceived",rewardDetail.toString());
    }
    /**
     * This interface will be invoked when an ad is available.
     */
    @Override
    public void adAvailable() {
        sendUnityEvent("adAvailable","");
    }
    /**
     * This interface will be invoked when an ad failed to load.
     */
    @Override
    public void adFailedWithError(String errorString) {
        sendUnityEvent("adFailedWithError",errorString);
    }
    /**
     * This interface will be invoked when an ad has shown.
     *
     */
    @Override
    public void adDidShow() {
        sendUnityEvent("adDidShow","");
    }

    /**
     *This interface will be invoked when an ad is hidden.
     *
     */
    @Override
    public void adDidHide() {
        sendUnityEvent("adDidHide","");
    }
}
