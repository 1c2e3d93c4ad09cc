/*
 * Stand-in for the game's native library (the cocos2d-x C++ side, not rebuilt): under Robolectric,
 * with the module package instrumented (robolectric.properties), each JNI method of module.* runs
 * here and logs its call with its arguments under the tag "NativeGame", so a run sees what reached
 * the game.
 */
package gamenative;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class NativeGame {
    public static final String TAG = "NativeGame";

    /**
     * Unlike the real native methods, which hand each event to the C++ game, every shadow below
     * only logs through this method and changes no game state; a credit of 5 coins, for instance,
     * yields just the line JNINativeXAdCredited(5) under NativeGame.
     */
    static void called(String call) {
        Log.i(TAG, call);
    }

    @Implements(module.Telvifen.class)
    public static class ShadowTelvifen {
        @Implementation
        protected static void JNITelvifenOnRewardedVideoAdRewarded() {
            called("JNITelvifenOnRewardedVideoAdRewarded()");
        }

        @Implementation
        protected static void JNITelvifenOnVideoAvailabilityChanged(boolean isLoaded) {
            called("JNITelvifenOnVideoAvailabilityChanged(" + isLoaded + ")");
        }
    }

    @Implements(module.NativeX.class)
    public static class ShadowNativeX {
        @Implementation
        protected static void JNINativeXOnOfferwallInitSuccess() {
            called("JNINativeXOnOfferwallInitSuccess()");
        }

        @Implementation
        protected static void JNINativeXOnVideoAvailabilityChanged(boolean canShow) {
            called("JNINativeXOnVideoAvailabilityChanged(" + canShow + ")");
        }

        @Implementation
        protected static void JNINativeXAdCredited(int coins) {
            called("JNINativeXAdCredited(" + coins + ")");
        }
    }

    @Implements(module.SuperSonicAd.class)
    public static class ShadowSuperSonicAd {
        @Implementation
        protected static void JNISuperSonicOnOfferwallInitSuccess() {
            called("JNISuperSonicOnOfferwallInitSuccess()");
        }

        @Implementation
        protected static void JNISuperSonicOnVideoAvailabilityChanged(boolean canShow) {
            called("JNISuperSonicOnVideoAvailabilityChanged(" + canShow + ")");
        }

        @Implementation
        protected static void JNISuperSonicOnInterstitialAvailability(boolean canShow) {
            called("JNISuperSonicOnInterstitialAvailability(" + canShow + ")");
        }

        @Implementation
        protected static void JNISuperSonicOnRewardedVideoAdRewarded() {
            called("JNISuperSonicOnRewardedVideoAdRewarded()");
        }

        @Implementation
        protected static void JNISuperSonicOnInterstitialAdClicked() {
            called("JNISuperSonicOnInterstitialAdClicked()");
        }

        @Implementation
        protected static void JNISuperSonicOnOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            called("JNISuperSonicOnOfferwallAdCredited(" + credits + ", " + totalCredits + ", " + totalCreditsFlag + ")");
        }
    }

    @Implements(module.TapjoyAd.class)
    public static class ShadowTapjoyAd {
        @Implementation
        protected static void JNITapjoyOnOfferwallInitSuccess() {
            called("JNITapjoyOnOfferwallInitSuccess()");
        }

        @Implementation
        protected static void JNITapjoyAdCredited(int coins) {
            called("JNITapjoyAdCredited(" + coins + ")");
        }
    }

    @Implements(module.TrialPayAd.class)
    public static class ShadowTrialPayAd {
        @Implementation
        protected static void JNITrialPayOnOfferwallAdCredited(int amount) {
            called("JNITrialPayOnOfferwallAdCredited(" + amount + ")");
        }

        @Implementation
        protected static void JNITrialPayOnOfferwallInitSuccess() {
            called("JNITrialPayOnOfferwallInitSuccess()");
        }
    }

    @Implements(module.VungleAd.class)
    public static class ShadowVungleAd {
        @Implementation
        protected static void JNIVungleOnRewardedVideoAdRewarded() {
            called("JNIVungleOnRewardedVideoAdRewarded()");
        }

        @Implementation
        protected static void JNIVungleOnVideoAvailabilityChanged(boolean isVideoAvailable) {
            called("JNIVungleOnVideoAvailabilityChanged(" + isVideoAvailable + ")");
        }
    }

    @Implements(module.WhiteComAd.class)
    public static class ShadowWhiteComAd {
        @Implementation
        protected static void JNIWhiteComOnOfferwallAdCredited(int amount) {
            called("JNIWhiteComOnOfferwallAdCredited(" + amount + ")");
        }

        @Implementation
        protected static void JNIWhiteComOnOfferwallInitSuccess() {
            called("JNIWhiteComOnOfferwallInitSuccess()");
        }
    }
}
