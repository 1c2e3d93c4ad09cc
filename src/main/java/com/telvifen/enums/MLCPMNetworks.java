/*
 * Maps a fixed set of ad networks, each with a display name and a three-letter code, onto adapter
 * classes, and routes init, load and show requests to the network a code selects. initateNetwork
 * runs initCPMNetwork for every constant. loadNetworkAd and showNetworkAd later resolve a code
 * through fromCode and call that constant's own loadAd or showAd. Before touching an adapter, init
 * and load each probe for a class from the network's SDK with Class.forName, so a missing SDK
 * becomes a logged error or a listener failure instead of an exception. Failures reach the caller
 * through cpmAdFailedWithError together with a network code.
 */
package com.telvifen.enums;

import android.app.Activity;

import com.telvifen.cpmadapters.AdColonyAdapter;
import com.telvifen.cpmadapters.AmazonAdapter;
import com.telvifen.cpmadapters.AppLovinAdapter;
import com.telvifen.cpmadapters.ChartBoostAdapter;
import com.telvifen.cpmadapters.FacebookAdapter;
import com.telvifen.cpmadapters.InMobiAdapter;
import com.telvifen.cpmadapters.MoPubAdapter;
import com.telvifen.cpmadapters.NativeXAdapter;
import com.telvifen.cpmadapters.SmaatoAdapter;
import com.telvifen.cpmadapters.SupersonicAdapter;
import com.telvifen.cpmadapters.UnityAdapter;
import com.telvifen.cpmadapters.VungleAdapter;
import com.telvifen.interfaces.MLCPMNetoworkCallback;
import com.telvifen.utils.MLUtils;

/**
 * Twelve constants, each overriding the three abstract methods declared at the bottom. The code
 * strings (INM, NAT, VUN, ALV, UNI, FAB, AMZ, SMT, MOP, ADC, CHB, SSC) are all distinct, so
 * fromCode finds at most one match; a duplicate would make the earlier constant in declaration
 * order win.
 */
public enum MLCPMNetworks {

    /**
     * Every constant follows this same shape. What varies is the probed SDK class and which
     * arguments each adapter's load and show calls accept.
     */
    INMOBI ("Inmobi", "INM") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                // Probes for a class that ships with this network's SDK. If it is absent,
                // ClassNotFoundException is thrown before the adapter class is touched.
                Class.forName("com.inmobi.ads.InMobiInterstitial");
                // The new adapter is not stored here; loadAd and showAd later reach the adapter
                // only through its static getInstance.
                new InMobiAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                // Only a missing SDK class is caught, and it is only logged at Error level. Any
                // other exception from the adapter constructor propagates out of initateNetwork's
                // loop, and the later networks are then not initialised.
                MLUtils.log(INMOBI.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.inmobi.ads.InMobiInterstitial");
                // This adapter takes the ad type plus both flags. getCode() here yields this
                // constant's code, INM, so the listener can tell which network a callback came
                // from.
                InMobiAdapter.getInstance().loadInterstitialAd(type, isCoppaComplied, isTestMode, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                // On the load path a missing SDK is reported to the listener rather than the log,
                // so cpmAdListener must be non-null even when the SDK is absent.
                cpmAdListener.cpmAdFailedWithError(INMOBI.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            // No SDK probe runs before showing, and the type argument is not passed to this
            // adapter.
            InMobiAdapter.getInstance().showAd();
        }
    },

    /**
     * The constant is spelled NATIVX while its adapter is NativeXAdapter; lookups use the code
     * NAT, not the constant name.
     */
    NATIVX ("NativX", "NAT") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.nativex.monetization.MonetizationManager");
                new NativeXAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(NATIVX.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.nativex.monetization.MonetizationManager");
                // This adapter receives the ad type but neither the COPPA nor the test flag.
                NativeXAdapter.getInstance().loadInterstitialAd(type, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(NATIVX.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            // Unlike InMobi's, this adapter receives the ad type when showing.
            NativeXAdapter.getInstance().showAd(type);
        }
    },

    VUNGLE ("Vungle", "VUN") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.vungle.log.Logger");
                new VungleAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(VUNGLE.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.vungle.log.Logger");
                // The Vungle, AppLovin, Unity, Facebook, Amazon and AdColony adapters take both
                // flags but not the ad type, and their showAd calls drop the type as well.
                VungleAdapter.getInstance().loadInterstitialAd(isCoppaComplied, isTestMode, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(VUNGLE.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            VungleAdapter.getInstance().showAd();
        }
    },

    APPLOVIN ("Applovin", "ALV") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.applovin.sdk.AppLovinSdk");
                new AppLovinAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(APPLOVIN.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.applovin.sdk.AppLovinSdk");
                AppLovinAdapter.getInstance().loadInterstitialAd(isCoppaComplied, isTestMode, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(APPLOVIN.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            AppLovinAdapter.getInstance().showAd();
        }
    },

    UNITY ("Unity", "UNI") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.unity3d.ads.android.UnityAds");
                new UnityAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(UNITY.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.unity3d.ads.android.UnityAds");
                UnityAdapter.getInstance().loadInterstitialAd(isCoppaComplied, isTestMode, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(UNITY.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            UnityAdapter.getInstance().showAd();
        }
    },

    FACEBOOK ("Facebook", "FAB") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.facebook.ads.InterstitialAd");
                new FacebookAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(FACEBOOK.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.facebook.ads.InterstitialAd");
                FacebookAdapter.getInstance().loadInterstitialAd(isCoppaComplied, isTestMode, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(FACEBOOK.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            FacebookAdapter.getInstance().showAd();
        }
    },

    AMAZON ("Amazon", "AMZ") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.amazon.device.ads.InterstitialAd");
                new AmazonAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(AMAZON.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.amazon.device.ads.InterstitialAd");
                AmazonAdapter.getInstance().loadInterstitialAd(isCoppaComplied, isTestMode, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(AMAZON.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            AmazonAdapter.getInstance().showAd();
        }
    },

    SMAATO ("Smaato", "SMT") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.smaato.soma.interstitial.Interstitial");
                new SmaatoAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(SMAATO.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.smaato.soma.interstitial.Interstitial");
                // Smaato, like InMobi, MoPub and Supersonic, forwards the type and both flags on
                // load.
                SmaatoAdapter.getInstance().loadInterstitialAd(type, isCoppaComplied, isTestMode, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(SMAATO.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            // Smaato's show, unlike its load peer MoPub's, passes the ad type through.
            SmaatoAdapter.getInstance().showAd(type);
        }
    },

    MOPUB ("Mopub", "MOP") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.mopub.mobileads.MoPubInterstitial");
                new MoPubAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(MOPUB.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.mopub.mobileads.MoPubInterstitial");
                MoPubAdapter.getInstance().loadInterstitialAd(type, isCoppaComplied, isTestMode, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(MOPUB.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            MoPubAdapter.getInstance().showAd();
        }
    },

    ADCOLONY ("AdColony", "ADC") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.jirbo.adcolony.AdColony");
                new AdColonyAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(ADCOLONY.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.jirbo.adcolony.AdColony");
                AdColonyAdapter.getInstance().loadInterstitialAd(isCoppaComplied, isTestMode, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(ADCOLONY.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            AdColonyAdapter.getInstance().showAd();
        }
    },

    CHARTBOOST ("ChartBoost", "CHB") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.chartboost.sdk.Chartboost");
                new ChartBoostAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(CHARTBOOST.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.chartboost.sdk.Chartboost");
                // ChartBoost's load takes only the listener and code, so the COPPA and test flags
                // reach its adapter only through the constructor in initCPMNetwork.
                ChartBoostAdapter.getInstance().loadInterstitialAd(cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(CHARTBOOST.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            // The ad type is passed when showing, although load did not receive it.
            ChartBoostAdapter.getInstance().showAd(type);
        }
    },

    SUPERSONIC ("Supersonic", "SSC") {
        protected void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
            try {
                Class.forName("com.supersonicads.sdk.SSAFactory");
                new SupersonicAdapter(activity, isCoppaComplied, isTestMode);
            } catch (ClassNotFoundException e) {
                MLUtils.log(SUPERSONIC.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", MLLogger.Error);
            }
        }

        protected void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
            try {
                Class.forName("com.supersonicads.sdk.SSAFactory");
                SupersonicAdapter.getInstance().loadInterstitialAd(type, isCoppaComplied, isTestMode, cpmAdListener, getCode());
            } catch (ClassNotFoundException e) {
                cpmAdListener.cpmAdFailedWithError(SUPERSONIC.getName() + " SDK is not found. Please integrate the sdk as mentioned in Telvifen SDK document.", getCode());
            }
        }

        protected void showAd(MLAdType type) {
            // Supersonic is one of four networks, with NativeX, Smaato and ChartBoost, whose show
            // receives the ad type.
            SupersonicAdapter.getInstance().showAd(type);
        }
    };

    /**
     * Human-readable label used only to build the missing-SDK messages.
     */
    private final String name;
    /**
     * Lookup key that callers pass to loadNetworkAd and showNetworkAd, and that is echoed back in
     * every failure callback in this file.
     */
    private final String code;

    /**
     * Enum constructors are implicitly private. Both values are fixed per constant and never
     * change after construction.
     */
    private MLCPMNetworks(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Linear scan over values() in declaration order. The comparison uses equals, so it is case
     * sensitive: "VUN" yields VUNGLE, while "vun" matches nothing. A null code also matches
     * nothing without throwing, because equals is called on the constant's non-null code.
     */
    public static MLCPMNetworks fromCode(String code) {
        MLCPMNetworks cpmNetwork = null;
        for (MLCPMNetworks network : MLCPMNetworks.values()) {
            if (network.code.equals(code)) {
                cpmNetwork = network;
                break;
            }
        }
        // Returns null rather than throwing for an unknown code, so both dispatchers below check
        // for null first.
        return cpmNetwork;
    }

    /**
     * This is the only place in this file where adapters are constructed. Every network is given
     * the same activity and flags.
     */
    public static void initateNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode) {
        for (MLCPMNetworks network : MLCPMNetworks.values()) {
            // Runs in declaration order from INMOBI to SUPERSONIC. A network whose SDK is absent
            // is logged and skipped without stopping the loop.
            network.initCPMNetwork(activity, isCoppaComplied, isTestMode);
        }
    }

    /**
     * The result comes back through cpmAdListener rather than a return value. The adType is
     * forwarded unchanged, but only some adapters use it.
     */
    public static void loadNetworkAd(MLAdType adType, String code, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener) {
        MLCPMNetworks network = fromCode(code);
        if (null != network) {
            network.loadAd(adType, isCoppaComplied, isTestMode, cpmAdListener);
        } else {
            // An unknown code, for example "XYZ", produces "No ad found." with that unrecognised
            // code echoed back as the network code.
            cpmAdListener.cpmAdFailedWithError("No ad found.", code);
        }
    }

    /**
     * Takes the code before the ad type, the reverse of loadNetworkAd's parameter order. The
     * listener is used only when the code is unknown; showAd for a known network does not receive
     * it.
     */
    public static void showNetworkAd(String code, MLAdType adType, MLCPMNetoworkCallback cpmAdListener) {
        MLCPMNetworks network = fromCode(code);
        if (null != network) {
            network.showAd(adType);
        } else {
            // Passes back the same unknown code so the caller can match the failure to its
            // request.
            cpmAdListener.cpmAdFailedWithError("Ad failed while trying to show.", code);
        }
    }

    /**
     * Called for each constant by initateNetwork. Implementations catch only
     * ClassNotFoundException from their SDK probe.
     */
    protected abstract void initCPMNetwork(Activity activity, boolean isCoppaComplied, boolean isTestMode);

    /**
     * Implementations report a missing SDK through cpmAdListener with this constant's code instead
     * of logging it.
     */
    protected abstract void loadAd(MLAdType type, boolean isCoppaComplied, boolean isTestMode, MLCPMNetoworkCallback cpmAdListener);

    /**
     * Implementations call the adapter's getInstance directly, with no SDK probe.
     */
    protected abstract void showAd(MLAdType type);
}
