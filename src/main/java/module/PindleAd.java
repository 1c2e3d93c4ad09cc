/*
 * Keeps an app key and an initialised flag. After a successful init, each show and pause call
 * writes a log line and does nothing else; before init they do nothing at all.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PindleAd {
	
    private static final String TAG = PindleAd.class.getSimpleName();
    static String mAppKey = "";
    
    /**
     * Set only by init once a key is accepted, and every other static call checks it.
     */
    static boolean b_init = false;
    
    static PindleAd instance = null;
    private static Activity getCurrentActivity(){
        return (Activity) Cocos2dxActivity.getContext();
    }
    private static Context getCurrentContext(){
        return Cocos2dxActivity.getContext();
    }
    /**
     * Created on first call and reused afterwards.
     */
    static PindleAd getInstance(){
        if(instance == null){
        	instance = new PindleAd();
        }
        return instance;
    }
    
    
    

    // key is null or empty skip this call
    public static void init(String _appKey){
        // Init is also refused while AdmobModule.isAdmobInitilized is true, which leaves b_init
        // false and silences every other call.
        if(_appKey == null || _appKey.length() == 0 || AdmobModule.isAdmobInitilized == true) {
        	return;
        }
        
        mAppKey = _appKey;
        Log.d(TAG, "init with key "+mAppKey);
        b_init = true;
        Log.d(TAG, "init successfully");
    }

    public static void showInterstitial(){
    	if(b_init){
    		Log.d(TAG,"showInterstitial");
    	}
    }
    public static void showVideo(){
    	if(b_init){
    		Log.d(TAG,"showVideo");
    	}
    }
    public static void showPinNote(){
    	if(b_init){
    		Log.d(TAG,"showPinNote");
    	}
    }
    public static void showPinTwin(){
    	if(b_init){
    		Log.d(TAG,"showPinTwin");
    	}
    }
    
    public static void onPause(){
    	if(b_init){
    		Log.d(TAG,"onPause");
    	}
    }

    
}
