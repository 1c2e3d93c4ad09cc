/*
 * Connects the Tapjoy SDK to the Cocos2d-x game and turns its currency changes into coin credits
 * for native code. init connects with logging on. A successful connect enables ads, requests the
 * currency balance and requests content for the offer_wall placement; that placement's listener
 * marks the offerwall showable and, on dismiss, requests content and balance again. Coins reach
 * the game by two paths: earned-currency events, and the rise between successive balance
 * responses. Both paths share coin_balance, so a rise already sent is not sent twice.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TapjoyAd implements TJConnectListener, TJGetCurrencyBalanceListener, TJEarnedCurrencyListener, TJSpendCurrencyListener, TJAwardCurrencyListener {
	
	
    private static final String TAG = TapjoyAd.class.getSimpleName();
    static String mAppKey = "";
    
    /**
     * Created in onConnectSuccess; showOfferWall reaches it only once canShowAds and canShowOW are
     * both true.
     */
    private static TJPlacement offerwallPlacement;
    
    /**
     * Set on connect success; it gates the show methods and the forwarding of activity start and
     * stop.
     */
    private static Boolean canShowAds = false;
    private static Boolean canShowOW = false;
    
    // true until the first balance response, which only sets the baseline
    static Boolean b_coin_balance = true;
    
    /**
     * The last balance the code has accounted for; balance responses and earned-currency events
     * both move it.
     */
    private static int coin_balance = 0;
    
    static TapjoyAd instance = null;
    private static Activity getCurrentActivity(){
        return (Activity) Cocos2dxActivity.getContext();
    }
    private static Context getCurrentContext(){
        return Cocos2dxActivity.getContext();
    }
    static TapjoyAd getInstance(){
        if(instance == null){
        	instance = new TapjoyAd();
        }
        return instance;
    }
    
    public static native void JNITapjoyOnOfferwallInitSuccess();
    /**
     * Implemented in native code; the game adds the given coins.
     */
    public static native void JNITapjoyAdCredited(int coins);

    // key is null or empty skip this call
    public static void init(String _appKey){
        if(_appKey == null || _appKey.length() == 0) {
        	return;
        }

        mAppKey = _appKey;
    	
        Log.d(TAG, "init with key "+_appKey);

        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();

        // enable logging
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

        Tapjoy.connect(Cocos2dxActivity.getContext(), mAppKey, connectFlags, getInstance());
        // Registered right after connect so that earned-currency events reach onEarnedCurrency.
        Tapjoy.setEarnedCurrencyListener(getInstance());

    }
    
    public static void showOfferWall(){
    	Log.d(TAG,"showOfferWall");
    	if(canShowAds && canShowOW){
            offerwallPlacement.showContent();
        }
    }
    public static void showAwardedVideo(){
    	Log.d(TAG,"showAwardedVideo");
    	// Writes only the log line; no ad call follows, whatever canShowAds holds.
    	if(canShowAds){
    	}
    }
    public static void showInterstitial(){
    	Log.d(TAG,"showInterstitial");
    	if(canShowAds){
    	}
    }
    
    /**
     * Before a successful connect, the activity start and stop calls are not forwarded.
     */
    public static void onStart(Activity _activity){
    	if(canShowAds){
    		Tapjoy.onActivityStart(_activity);
    	}
    }
    public static void onStop(Activity _activity){
    	if(canShowAds){
    		Tapjoy.onActivityStop(_activity);
    	}
    }
    
    
	@Override
	public void onConnectSuccess() {
		
		Log.d(TAG,"Connect Succeeded");
		canShowAds = true;
		Tapjoy.getCurrencyBalance(TapjoyAd.getInstance());
		
        // Get a reference to the offerwall placement.
        offerwallPlacement = new TJPlacement(Cocos2dxActivity.getContext(), "offer_wall", new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                Log.d(TAG, "onRequestSuccess for placement " + placement.getName());
                
                // Signals the game as soon as the request succeeds, even when no content is
                // available.
                TapjoyAd.JNITapjoyOnOfferwallInitSuccess();
                
                if (!placement.isContentAvailable()) {
                    Log.d(TAG, "No Offerwall content available");                   
                }
            }
            
            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
            	Log.d(TAG,"Offerwall error: " + error.message);
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                TapjoyLog.i(TAG, "onContentReady for placement " + placement.getName());
                // The content is ready!
                canShowOW = true;
            }

            @Override
            public void onContentShow(TJPlacement placement) {
                TapjoyLog.i(TAG, "onContentShow for placement " + placement.getName()); 
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                TapjoyLog.i(TAG, "onContentDismiss for placement " + placement.getName());
                // Requesting content again after each dismiss prepares the next show, and the
                // balance request picks up coins earned inside the offerwall.
                offerwallPlacement.requestContent();
                Tapjoy.getCurrencyBalance(TapjoyAd.getInstance());
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
            }
        });
        
        // Kick off offerwall content request.
        offerwallPlacement.requestContent();
		
		
	}

	@Override
	public void onConnectFailure() {
		Log.d(TAG,"Connect Failed");
	}
    
	
	
	@Override
	public void onEarnedCurrency(String currencyName, int amount) {
		Log.i(TAG, "You've just earned " + amount + " " + currencyName);
		
		// The earned amount goes straight to native code and moves coin_balance up by it, so the
		// balance check does not credit the same coins again.
		TapjoyAd.JNITapjoyAdCredited(amount);
		coin_balance += amount;

	}

	@Override
	public void onSpendCurrencyResponse(String currencyName, int balance) {
		Log.i(TAG, currencyName + ": " + balance);
	}
	@Override
	public void onSpendCurrencyResponseFailure(String error) {
		Log.i(TAG, "spendCurrency error: " + error);
	}
	@Override
	public void onAwardCurrencyResponseFailure(String error) {
		Log.i(TAG, "awardCurrency error: " + error);
	}

	@Override
	public void onAwardCurrencyResponse(String currencyName, int balance) {
		Log.i(TAG, currencyName + ": " + balance);
	}
	

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
    	
    	Log.i(TAG, "getCurrencyBalance returned " + currencyName + ":" + balance);
		// Example: with a baseline of 100, an earned event of 20 credits 20 and moves coin_balance
		// to 120. A later balance of 120 then sends nothing, and 130 sends 10. A lower balance
		// sends nothing.
		if(balance - coin_balance > 0 && !b_coin_balance){
			TapjoyAd.JNITapjoyAdCredited(balance - coin_balance);
		}
		
		b_coin_balance = false;
		// Replaced on every response, drops included, so the next comparison starts from the
		// latest figure.
		coin_balance = balance;
    }
    
	@Override
	public void onGetCurrencyBalanceResponseFailure(String error) {
		Log.i(TAG, "getCurrencyBalance error: " + error);
		
	}
    
    
    
}
