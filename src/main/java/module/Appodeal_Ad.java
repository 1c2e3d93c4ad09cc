/*
 * Records the Appodeal app key and an init flag; init is skipped once the AdMob banner has been
 * set up, and the other methods only log, and only after a successful init.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Appodeal_Ad{
    private final static String TAG = Appodeal_Ad.class.getSimpleName();
    static String mAppKey = "";
    private static Boolean canShowAds = false;
    static boolean b_init = false;
    static boolean b_showed = false;
    static Appodeal_Ad instance = null;


    private static Activity getCurrentActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    private static Context getCurrentContext(){
        return Cocos2dxActivity.getContext();
    }

    static Appodeal_Ad getInstance(){
        if(instance == null) instance = new Appodeal_Ad();
        return instance;
    }

    public static void init(String appKey) {
        if (appKey == null || appKey.length() == 0) return;

        // Once AdmobModule.initBanner has run this returns before b_init is set, so every other
        // method here stays inactive.
        if(AdmobModule.isAdmobInitilized) return;

        mAppKey = appKey;
        b_init = true;

        Log.d(TAG,"init successfully");
    }

    public static void showBanner_Top(){
        // Logs only when initialised and b_showed is false.
        if(b_init && !b_showed){
            Log.d(TAG,"calling showBanner_Top");
        }
    }

    public static void showBanner_Bottom(){
        if(b_init && !b_showed){
            Log.d(TAG,"calling showBanner_Bottom");

        }
    }

    public static void hideBanner(){
        if(b_init) {
            Log.d(TAG, "hide Banner");
            b_showed = false;
        }
    }

    public static void onResume(){
        if(b_init) {
            Log.d(TAG, "onResume");
        }
    }
}
