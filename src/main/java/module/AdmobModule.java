/*
 * Static bridge from the cocos2d-x activity to Google Mobile Ads banners and interstitials, with
 * every view and ad call posted to the UI thread of the activity from Cocos2dxActivity.getContext.
 * initBanner builds a bottom-centred banner that loads hidden and is stored in mListAdView under
 * its unit id. admobKey also records that id, so setBannerVisible can find the banner later. One
 * interstitial at a time lives in mInterstitial. Closing it clears the field and starts a new
 * load, and showInterstitial either shows a loaded ad or starts loading one.
 */
package module;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobModule {
    private static final String TAG = AdmobModule.class.getSimpleName();
    /**
     * Null when no interstitial has been created or the last one was closed; initInterstitial and
     * showInterstitial create it on demand.
     */
    private static InterstitialAd mInterstitial;
    private static HashMap<String, AdView> mListAdView = new HashMap<>();

    public static boolean isAdmobInitilized = false;
    /** The banner's unit id, which setBannerVisible looks the banner up under. */
    private static String admobKey = "";
    /** The interstitial's unit id, used by showInterstitial's loads. */
    private static String interstitialKey = "";

    private static Activity getCurrentActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    public static void initBanner(final String key) {
        if (key == null || key.length() == 0)
            return;
        admobKey = key;
        AdmobModule.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "initBanner: " + key);
                // A full-size RelativeLayout is laid over the existing content so the banner can
                // be pinned to the bottom centre without changing the game's own view.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                RelativeLayout layout = new RelativeLayout(AdmobModule.getCurrentActivity());
                layout.setLayoutParams(params);
                AdmobModule.getCurrentActivity().addContentView(layout, params);
                RelativeLayout.LayoutParams paramsAdView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsAdView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                paramsAdView.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                AdView adView = new AdView(AdmobModule.getCurrentActivity());
                adView.setAdUnitId(key);

                adView.setAdSize(AdSize.SMART_BANNER);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();


                layout.addView(adView, paramsAdView);
                adView.loadAd(adRequest);
                // Loading starts while the view is gone, so the banner stays invisible until
                // setBannerVisible(true).
                adView.setVisibility(View.GONE);
                mListAdView.put(key, adView);
            }
        });
        // Set on the calling thread once the work is posted, so it reads true before the banner
        // view actually exists; Appodeal_Ad.init checks it.
        isAdmobInitilized = true;
    }

    public static void initInterstitial(final String key) {
        if (key == null || key.length() == 0)
            return;
        interstitialKey = key;

        AdmobModule.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second call while an interstitial exists does nothing, even with a different
                // key.
                if (mInterstitial == null) {
                    Log.d(TAG, "initInterstitial: " + key);
                    mInterstitial = new InterstitialAd(Cocos2dxActivity.getContext());
                    mInterstitial.setAdUnitId(key);

                    AdRequest adRequest = new AdRequest.Builder()
                            .build();


                    mInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // After the ad is dismissed the used instance is dropped and a fresh
                            // load starts with the same key, so a later show can find a loaded ad.
                            mInterstitial = null;
                            AdmobModule.initInterstitial(key);
                        }
                    });
                    mInterstitial.loadAd(adRequest);
                }
            }
        });
    }

    public static void setBannerVisible(final boolean visible) {
        Log.d(TAG, "setBannerVisible: " + visible);
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdView adview = mListAdView.get(admobKey);
                if (adview != null) {
                    adview.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public static void showInterstitial() {
        AdmobModule.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no instance, one is created and loading starts, but nothing is shown on
                // this call. A loaded ad is shown, and an instance neither loaded nor loading is
                // asked to load again. A call made while a load is in progress does nothing.
                if (mInterstitial == null) {
                    Log.d(TAG, "showInterstitial: loading ad");
                    mInterstitial = new InterstitialAd(Cocos2dxActivity.getContext());
                    // Uses the key stored by initInterstitial, which is empty if that was never
                    // called.
                    mInterstitial.setAdUnitId(interstitialKey);

                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    mInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            mInterstitial = null;
                            AdmobModule.initInterstitial(interstitialKey);
                        }
                    });
                    mInterstitial.loadAd(adRequest);
                } else if (mInterstitial.isLoaded()) {
                    Log.d(TAG, "showInterstitial: showed ad");
                    mInterstitial.show();
                } else if (!mInterstitial.isLoading()) {
                    AdRequest adRequest = new AdRequest.Builder()

                            .build();
                    mInterstitial.loadAd(adRequest);
                    Log.d(TAG, "showInterstitial: loading ad");
                }
            }
        });

    }
}
