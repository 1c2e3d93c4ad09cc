/*
 * Bridges the NativeX monetization SDK to the Cocos2d-x game. The game calls the static init and
 * show methods, and every SDK callback arrives on one shared listener instance that reports back
 * through native methods. init opens a session with the key, and a successful session sets
 * canShowAds and prefetches three placements; until then every show call does nothing. Each show
 * call either displays a ready ad or starts a fetch. Fetch, dismiss and reward events go to native
 * code as availability and credit signals.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Acts as session, ad-event and reward listener at once, so one object receives every SDK
 * callback.
 */
public class NativeX implements OnAdEventV2, SessionListener, RewardListener {
	
	
   private static final String TAG = NativeX.class.getSimpleName();
   static String mAppKey = "";
   
   /**
    * Set only by a successful session, and every show method checks it.
    */
   private static Boolean canShowAds = false;
   
   /**
    * Created on the first getInstance call and reused afterwards, so createSession,
    * setRewardListener and fetchAd all get the same listener object.
    */
   static NativeX instance = null;
   /**
    * Assumes the Cocos2dx context is an Activity, since the fetch and show calls need one.
    */
   private static Activity getCurrentActivity(){
       return (Activity) Cocos2dxActivity.getContext();
   }
   private static Context getCurrentContext(){
       return Cocos2dxActivity.getContext();
   }
   static NativeX getInstance(){
       if(instance == null){
    	   instance = new NativeX();
       }
       return instance;
   }
   
   /**
    * Implemented in native code; these carry SDK events back to the game.
    */
   public static native void JNINativeXOnOfferwallInitSuccess();
   public static native void JNINativeXOnVideoAvailabilityChanged(boolean canShow);
   public static native void JNINativeXAdCredited(int coins);

    // key is null or empty skip this call
    public static void init(String _appKey){
        if(_appKey == null || _appKey.length() == 0) {
        	return;
        }

    	mAppKey = _appKey;
    	
        Log.d(TAG, "init with key "+_appKey);
        // The session result arrives later in createSessionCompleted, and no ad can be shown
        // before it does.
        MonetizationManager.createSession(NativeX.getCurrentContext(), mAppKey, NativeX.getInstance());
        MonetizationManager.setRewardListener(getInstance()); 
    	
    }
    
    public static void showOfferWall(){
    	Log.d(TAG,"showOfferWall");
    	if(canShowAds){
    		// When no ad is ready, a call only starts a fetch; the ad can appear on a later call,
    		// after FETCHED has fired for this placement.
    		if(MonetizationManager.isAdReady(NativeXAdPlacement.Main_Menu_Screen)){
                MonetizationManager.showReadyAd(NativeX.getCurrentActivity(), NativeXAdPlacement.Main_Menu_Screen, NativeX.getInstance());
    		}else {
            	MonetizationManager.fetchAd(NativeX.getCurrentActivity(), NativeXAdPlacement.Main_Menu_Screen, NativeX.getInstance());
    		}
    	}
    }
    public static void showAwardedVideo(){
    	Log.d(TAG,"showAwardedVideo");
    	if(canShowAds){
    		if(MonetizationManager.isAdReady(NativeXAdPlacement.Level_Completed)){
    			MonetizationManager.showReadyAd(NativeX.getCurrentActivity(), NativeXAdPlacement.Level_Completed, NativeX.getInstance());
    		}else {
    			MonetizationManager.fetchAd(NativeX.getCurrentActivity(), NativeXAdPlacement.Level_Completed, NativeX.getInstance());
    		}
    	}
    }
    public static void showInterstitial(){
    	Log.d(TAG,"showInterstitial");
    	if(canShowAds){
    		if(MonetizationManager.isAdReady(NativeXAdPlacement.Pause_Menu_Screen)){
                MonetizationManager.showReadyAd(NativeX.getCurrentActivity(), NativeXAdPlacement.Pause_Menu_Screen, NativeX.getInstance());
    		}else {
            	MonetizationManager.fetchAd(NativeX.getCurrentActivity(), NativeXAdPlacement.Pause_Menu_Screen, NativeX.getInstance());
    		}
    	}
    }
    
	@Override
	public void onRedeem(RedeemRewardData rewardData) {
        // The compound += narrows each double sum back to int, so fractions drop step by step:
        // amounts 1.5 and 2.5 give 0+1.5→1, then 1+2.5→3, and 3 is credited.
        int totalRewardAmount = 0;
        for (Reward reward : rewardData.getRewards()) {
            Log.d(TAG, "Reward: rewardName:" + reward.getRewardName() + " rewardId:" + reward.getRewardId() + " amount:" + Double.toString(reward.getAmount()));
            totalRewardAmount += reward.getAmount();

        }
        Log.d(TAG, "totalRewardAmount: " + totalRewardAmount);
        NativeX.JNINativeXAdCredited(totalRewardAmount);
        
    }
	
	@Override
	public void createSessionCompleted(boolean success,
			boolean offerwallEnabled, String exceptionErrorMessage) {
		Log.d(TAG,"createSessionCompleted " + success);
		// On failure canShowAds stays false and no fetch starts, so every show call remains a
		// no-op.
		if(success){
			canShowAds = true;
			// prefetch all ads when create session success
			MonetizationManager.fetchAd(NativeX.getCurrentActivity(), NativeXAdPlacement.Main_Menu_Screen, this);
			MonetizationManager.fetchAd(NativeX.getCurrentActivity(), NativeXAdPlacement.Level_Completed, this);
			MonetizationManager.fetchAd(NativeX.getCurrentActivity(), NativeXAdPlacement.Pause_Menu_Screen, this);
		}
		
	}

	@Override
	public void onEvent(AdEvent adEvent, AdInfo adInfo, String AdEventMessage) {
		// Only FETCHED and DISMISSED are handled; any other event has no effect.
		switch (adEvent) {
        case FETCHED:
            // Placements are told apart by their string form, and a fetched placement that matches
            // neither string sends no signal.
            if(adInfo.getPlacement().toString().equals("Main Menu Screen")){
            	JNINativeXOnOfferwallInitSuccess();
            }else if(adInfo.getPlacement().toString().equals("Level Completed")){
            	NativeX.JNINativeXOnVideoAvailabilityChanged(true);
            }
            break;
        case DISMISSED:
        	Log.d(TAG,"fetchAd  "+ adInfo.getPlacement());
        	// Refetching the dismissed placement lets the next show call display an ad at once.
        	MonetizationManager.fetchAd(NativeX.getCurrentActivity(), adInfo.getPlacement() , this);
        	// The rewarded placement counts as unavailable until its refetch fires FETCHED again.
        	if(adInfo.getPlacement().toString().equals("Level Completed")){
            	NativeX.JNINativeXOnVideoAvailabilityChanged(false);
            }
            break;
		}
	}

}
