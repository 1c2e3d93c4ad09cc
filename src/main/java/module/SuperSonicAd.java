/*
 * Bridges the Supersonic mediation SDK's offerwall, rewarded video and interstitial to the
 * Cocos2d-x game. init takes the SDK object, registers one shared instance as every listener, and
 * looks up the advertising ID off the main thread. Only after that lookup does it start the three
 * ad types, with the ID as user ID, and set isAdSetuped. SDK callbacks update the static
 * availability flags and forward events to native code. The static show methods check isAdSetuped
 * plus a flag or the SDK's ready state before calling the SDK, and interstitials are loaded again
 * after init success and after each close.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonicads.sdk.SSAAdvertiser;
import com.supersonicads.sdk.SSAFactory;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SuperSonicAd implements OfferwallListener, RewardedVideoListener, InterstitialListener, LogListener {
	
	
    private static final String TAG = SuperSonicAd.class.getSimpleName();
    static String mAppKey = "";
    
    /**
     * Used as the user ID when the advertising ID lookup throws one of the caught exceptions.
     */
    static final String APPLICATION_USER_ID_DEFAULT = "DEFAULT_USER_ID";
    static String mUserId = APPLICATION_USER_ID_DEFAULT;
    
    /**
     * Set in onPostExecute after the three init calls; every show, load, resume and pause call
     * waits for it.
     */
    static boolean isAdSetuped = false;
    static boolean isOfferWallAvailable = false;
    static boolean isVideoAvailable = false;
    static boolean isInterstitialAvailable = false;

    /**
     * Taken from SupersonicFactory in init and null before that, which refreshSuperSonicListener,
     * onResume and onPause check.
     */
    static Supersonic mMediationAgent_SuperSonic;
    
    static SuperSonicAd instance = null;
    private static Activity getCurrentActivity(){
        return (Activity) Cocos2dxActivity.getContext();
    }
    private static Context getCurrentContext(){
        return Cocos2dxActivity.getContext();
    }
    /**
     * Created on first use and reused, so every listener registration hands the SDK the same
     * object.
     */
    static SuperSonicAd getInstance(){
        if(instance == null){
        	instance = new SuperSonicAd();
        }
        return instance;
    }
    
    /**
     * Implemented in native code; these pass SDK events and credits on to the game.
     */
    public static native void JNISuperSonicOnOfferwallInitSuccess();
    public static native void JNISuperSonicOnVideoAvailabilityChanged(boolean canShow);
    public static native void JNISuperSonicOnInterstitialAvailability(boolean canShow);

    public static native void JNISuperSonicOnRewardedVideoAdRewarded();
    public static native void JNISuperSonicOnInterstitialAdClicked();
    public static native void JNISuperSonicOnOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    
    /**
     * Registers the shared instance again for the three ad listeners and leaves the log listener
     * as it was; does nothing until init has created the agent.
     */
    public static void refreshSuperSonicListener(){
		if(mMediationAgent_SuperSonic != null){
			mMediationAgent_SuperSonic.setOfferwallListener(SuperSonicAd.getInstance());
			mMediationAgent_SuperSonic.setRewardedVideoListener(SuperSonicAd.getInstance());
			mMediationAgent_SuperSonic.setInterstitialListener(SuperSonicAd.getInstance());
		}
    }

    // key is null or empty skip this call
    public static void init(String _appKey){
        if(_appKey == null || _appKey.length() == 0) {
        	return;
        }
        
        mAppKey = _appKey;
    	
    	mMediationAgent_SuperSonic = SupersonicFactory.getInstance();
    	mMediationAgent_SuperSonic.setOfferwallListener(SuperSonicAd.getInstance());
    	mMediationAgent_SuperSonic.setRewardedVideoListener(SuperSonicAd.getInstance());
    	mMediationAgent_SuperSonic.setInterstitialListener(SuperSonicAd.getInstance());
        mMediationAgent_SuperSonic.setLogListener(SuperSonicAd.getInstance());
        
        // Turns on client-side callbacks in the shared config before any ad type is initialised in
        // onPostExecute.
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        
    	SSAAdvertiser mSSAAdvertiser = SSAFactory.getAdvertiserInstance();
    	mSSAAdvertiser.reportAppStarted(getCurrentContext());
    	
    	// The advertising ID lookup blocks, so it runs in doInBackground; the SDK init calls
    	// follow in onPostExecute, which AsyncTask runs on the main thread.
    	AsyncTask<Void, Void, String> task =
                new AsyncTask<Void, Void, String>() {
                	
                    @Override
                    protected String doInBackground(Void ...params) {
                    	
                    	try {

                    		AdvertisingIdClient.Info adInfo =  AdvertisingIdClient.getAdvertisingIdInfo(SuperSonicAd.getCurrentContext());
                    		// If one of the four caught exceptions is thrown, mUserId keeps its
                    		// previous value, which is DEFAULT_USER_ID on a first run; other
                    		// exceptions are not caught here.
                    		mUserId = adInfo.getId();
            				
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
                    protected void onPostExecute(String token) {

                        
                    	// Uses the mUserId field rather than the token argument; both hold the
                    	// same value because doInBackground returned mUserId.
                    	mMediationAgent_SuperSonic.initOfferwall(SuperSonicAd.getCurrentActivity(), mAppKey, mUserId);
                    	mMediationAgent_SuperSonic.initRewardedVideo(SuperSonicAd.getCurrentActivity(), mAppKey, mUserId);
                    	mMediationAgent_SuperSonic.initInterstitial(SuperSonicAd.getCurrentActivity(), mAppKey, mUserId);
                    	
                        Log.d(TAG, "User ID: " + mUserId);
                        // Set only after all three init calls, so a show call that comes in
                        // between is ignored.
                        isAdSetuped = true;
                    }
                };
                
        task.execute();    	
        // Logged right after execute, usually before the background lookup has finished.
        Log.d(TAG, "Init with key " + mAppKey);
    }
    
//  Event: Offerwall    
	@Override
	public void onOfferwallInitSuccess() {
		// showOfferWall needs this flag together with isAdSetuped.
		isOfferWallAvailable = true;
		SuperSonicAd.JNISuperSonicOnOfferwallInitSuccess();
		Log.d(TAG,"onOfferwallInitSuccess");
	}

	@Override
	public void onOfferwallInitFail(SupersonicError error) {
		Log.d(TAG,"onOfferwallInitFail");
	}

	@Override
	public void onOfferwallOpened() {
		Log.d(TAG,"onOfferwallOpened");
	}

	@Override
	public void onOfferwallShowFail(SupersonicError error) {
		Log.d(TAG,"onOfferwallShowFail");
	}

	@Override
	public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
		Log.d(TAG,"credits: " + credits + " totalCredits: " + totalCredits + " User has received this ad? " + totalCreditsFlag);
		// Passes the SDK's three values through unchanged, and the game decides what to credit.
		SuperSonicAd.JNISuperSonicOnOfferwallAdCredited(credits, totalCredits, totalCreditsFlag);
		return false;
	}

	@Override
	public void onGetOfferwallCreditsFail(SupersonicError error) {
		Log.d(TAG,"onGetOfferwallCreditsFail");
	}

	@Override
	public void onOfferwallClosed() {

		Log.d(TAG,"onOfferwallClosed");
	
	}
	
	public static void showOfferWall(){
		// If the offerwall has not yet reported init success, the call is dropped without a load
		// or retry.
		if(isAdSetuped && isOfferWallAvailable){

	    	Log.d(TAG,"showOfferWall");
			mMediationAgent_SuperSonic.showOfferwall();
		}
	}

//  Event: Rewarded Video   	
	@Override
	public void onRewardedVideoInitSuccess() {
		Log.d(TAG,"onRewardedVideoInitSuccess");
	}

	@Override
	public void onRewardedVideoInitFail(SupersonicError error) {
		Log.d(TAG,"onRewardedVideoInitFail");
	}

	@Override
	public void onRewardedVideoAdOpened() {

		Log.d(TAG,"onRewardedVideoAdOpened");
	
	}

	@Override
	public void onRewardedVideoAdClosed() {
		Log.d(TAG,"onRewardedVideoAdClosed");
	}

	@Override
	public void onVideoAvailabilityChanged(boolean availableRewardVideo) {
		// Mirrors the SDK's availability both here, for showAwardedVideo's check, and to native
		// code.
		isVideoAvailable = availableRewardVideo;
		SuperSonicAd.JNISuperSonicOnVideoAvailabilityChanged(availableRewardVideo);
		Log.d(TAG,"onVideoAvailabilityChanged with Video Available = " + availableRewardVideo);
	}

	@Override
	public void onVideoStart() {
		Log.d(TAG,"onVideoStart");
	}

	@Override
	public void onVideoEnd() {
		Log.d(TAG,"onVideoEnd");
	}

	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		// The name and amount are read only for the log; the native callback takes no arguments,
		// so the game applies its own reward.
		String placementName = placement.getRewardName();
		int placementAmount = placement.getRewardAmount();
		SuperSonicAd.JNISuperSonicOnRewardedVideoAdRewarded();
		Log.d(TAG,"onRewardedVideoAdRewarded with rewardName = " + placementName + " and rewardAmount = " + placementAmount);
	}

	@Override
	public void onRewardedVideoShowFail(SupersonicError error) {
		Log.d(TAG,"onRewardedVideoShowFail");
	}
	
	
	public static void showAwardedVideo(){
		// When no video is available the call is skipped with no load; after
		// onVideoAvailabilityChanged(true), the next call shows.
		if(isAdSetuped && isVideoAvailable){
			mMediationAgent_SuperSonic.showRewardedVideo();
		}
		
	}
	    
//  Event: Interstitial	
	@Override
	public void onInterstitialInitSuccess() {
		Log.d(TAG,"onInterstitialInitSuccess");
		// Loading straight after init puts the first interstitial in place, and
		// onInterstitialReady or onInterstitialLoadFailed then reports the outcome.
		mMediationAgent_SuperSonic.loadInterstitial();
	}

	@Override
	public void onInterstitialInitFailed(SupersonicError error) {
		Log.d(TAG,"onInterstitialInitFail");
	}

	@Override
	public void onInterstitialReady() {
		isInterstitialAvailable = true;
		SuperSonicAd.JNISuperSonicOnInterstitialAvailability(isInterstitialAvailable);
		Log.d(TAG,"onInterstitialAvailability with Interstitial Available = " + isInterstitialAvailable);
	}

	@Override
	public void onInterstitialLoadFailed(SupersonicError error) {
		isInterstitialAvailable = false;
		SuperSonicAd.JNISuperSonicOnInterstitialAvailability(isInterstitialAvailable);
		Log.d(TAG,"onInterstitialAvailability with Interstitial Available = " + isInterstitialAvailable);
	}

	@Override
	public void onInterstitialOpen() {
	}

	@Override
	public void onInterstitialClose() {
		Log.d(TAG,"onInterstitialAdClosed");
		// Reloads after each close so the next showInterstitial finds an ad ready.
		mMediationAgent_SuperSonic.loadInterstitial();
	}

	@Override
	public void onInterstitialShowSuccess() {
		Log.d(TAG,"onInterstitialShowSuccess");
	}

	@Override
	public void onInterstitialShowFailed(SupersonicError error) {
		Log.d(TAG,"onInterstitialShowFail");
	}

	@Override
	public void onInterstitialClick() {
		SuperSonicAd.JNISuperSonicOnInterstitialAdClicked();
		Log.d(TAG,"onInterstitialAdClicked");
	}
	
	/**
	 * Asks the SDK for its current ready state instead of reading the static field of the same
	 * name, which only the ready and load-failed callbacks set.
	 */
	public static boolean isInterstitialAvailable(){
		if(!isAdSetuped){
			return false;
		}
		return mMediationAgent_SuperSonic.isInterstitialReady();
	}
	
	public static void loadInterstitial(){
		if(isAdSetuped){
			// Skips the load when an ad is already ready, so repeated calls do not request again.
			if(!mMediationAgent_SuperSonic.isInterstitialReady()){
		    	Log.d(TAG,"loadInterstitial");
				mMediationAgent_SuperSonic.loadInterstitial();
			}
		}
	}
	
	public static void showInterstitial(){
		if(isAdSetuped){
			// With no ready ad, this call starts a load instead of showing, and the game must call
			// again after onInterstitialReady.
			if(mMediationAgent_SuperSonic.isInterstitialReady()){
		    	Log.d(TAG,"showInterstitial");
				mMediationAgent_SuperSonic.showInterstitial();
			}else{
		    	Log.d(TAG,"loadInterstitial");
				mMediationAgent_SuperSonic.loadInterstitial();
			}
		}
		
	}
	
	public static void onResume(){
		// Lifecycle changes are forwarded only once setup has finished and the agent exists.
		if(isAdSetuped && mMediationAgent_SuperSonic != null){
			mMediationAgent_SuperSonic.onResume(getCurrentActivity());
		}
	}
	public static void onPause(){
		if(isAdSetuped && mMediationAgent_SuperSonic != null){
			mMediationAgent_SuperSonic.onPause(getCurrentActivity());
		}
	}

    @Override
    public void onLog(SupersonicLogger.SupersonicTag tag, String message, int level) {
        // Sends every SDK log message to logcat with its tag and level.
        Log.d(TAG, "onLog: " + tag.toString() + " | " + message + " | " + level );
    }
    
    
}
