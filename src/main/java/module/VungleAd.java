/*
 * Bridges native game code to Vungle rewarded video. init saves the key and, on the UI thread,
 * initializes the shared VunglePub, registers the one instance as its event listener and sets
 * b_init. Playing, pausing and resuming do nothing until b_init is set. The listener passes
 * successful views and changes in ad playability on to native code.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VungleAd implements EventListener {
    private static final String TAG = VungleAd.class.getSimpleName();

    static String mAppKey = "";
    static boolean b_init = false;

    static final VunglePub vunglePub = VunglePub.getInstance();

    static VungleAd instance = null;

    private static Activity getCurrentActivity() {
        return (Activity)Cocos2dxActivity.getContext();
    }

    private static Context getCurrentContext() {
        return Cocos2dxActivity.getContext();
    }

    static VungleAd getInstance(){
        if (instance == null) {
            instance = new VungleAd();
        }

        return instance;
    }

    public static native void JNIVungleOnRewardedVideoAdRewarded();
    public static native void JNIVungleOnVideoAvailabilityChanged(boolean isVideoAvailable);

    public static void init(String appKey) {

        if (appKey == null || appKey.length() == 0) {
            return;
        }

        mAppKey = appKey;

        Log.d(TAG, "init with key " + appKey);

        // Setup is posted to the UI thread, so init returns before b_init becomes true, and
        // showAwardedVideo called in that gap does nothing.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vunglePub.init(getCurrentContext(), mAppKey);

                vunglePub.setEventListeners(VungleAd.getInstance());

                b_init = true;

                Log.d(TAG, "init successfully");
            }
        });
    }

    public static void showAwardedVideo() {
        if(b_init) {
            Log.d(TAG, "showVideo");
            // A video plays only when the SDK reports one is ready; otherwise the call does
            // nothing, and native code learns when one is ready through onAdPlayableChanged.
            if (vunglePub.isAdPlayable() == true) {
                vunglePub.playAd();
            }
        }
    }

    public static void onPause() {
        if(b_init) {
            Log.d(TAG, "onPause");
            vunglePub.onPause();
        }
    }

    public static void onResume() {
        if(b_init) {
            Log.d(TAG, "onResume");
            vunglePub.onResume();
        }
	}

    // vungle reward
    @Override
    public void onAdEnd(final boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        Log.d(TAG, "onAdEnd with SuccessfulView: " + wasSuccessfulView + " and CallToActionClicked: " + wasCallToActionClicked );
        // Only a view flagged as successful grants the reward; any other ending is only logged.
        if(wasSuccessfulView) {
            // Get Award in c++
            JNIVungleOnRewardedVideoAdRewarded();
        }
    }

    @Override
    public void onAdStart() {
        Log.d(TAG, "onAdStart");
    }
    @Override
    public void onAdUnavailable(String reason) {
        Log.d(TAG, "onAdUnavailable with reason: " + reason);
    }
    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        Log.d(TAG, "onAdPlayableChanged: " + isAdPlayable);

        JNIVungleOnVideoAvailabilityChanged(isAdPlayable);
    }
    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        Log.d(TAG, "onVideoView with CompletedView: " + isCompletedView + " and watchedMillis: " + watchedMillis + " and videoDurationMillis: " + videoDurationMillis);
    }
}
