/*
 * Calls the game's static ad module classes the way the game's native code does, with the game's
 * AppActivity launched before each test. Each test first passes an empty or null key to check that
 * the module stays uninitialised, then a real key. It then waits for the callbacks into native
 * code, which show up as log lines matched by reachedGame. The provider's reward, credit and
 * balance callbacks are invoked directly on each module's getInstance() listener. Module state
 * lives in static fields, so tests reset flags such as b_init themselves.
 */
package module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.MelriTro.StockNinja.AppActivity;
import com.google.android.gms.ads.AdView;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.supersonic.mediationsdk.model.Placement;
import com.telvifen.SdkTestBase;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's ad modules, called as the game's C++ calls them, with the launcher activity running. */
public class ModulesTest extends SdkTestBase {
    /**
     * The controller is kept so tests can drive the game's pause and resume.
     */
    private ActivityController<AppActivity> game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup();
        // Clears the log after launch so the launch's own output cannot satisfy later checks.
        ShadowLog.clear();
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void admobBannerAndInterstitial() {
        // The flag is static and may be left set by another test, so it is reset first.
        AdmobModule.isAdmobInitilized = false;
        AdmobModule.initBanner("");
        AdmobModule.initBanner(null);
        // Empty and null unit ids leave the module uninitialised.
        assertFalse(AdmobModule.isAdmobInitilized);

        AdmobModule.initBanner("banner-unit");
        // Shown before it is set up, the interstitial is not requested with the banner's unit id.
        AdmobModule.showInterstitial();
        // An interstitial shown before initInterstitial must not be requested with the banner's
        // unit id.
        assertFalse(logged("Ads", "interstitial requested for unit banner-unit"));
        AdmobModule.initInterstitial("interstitial-unit");
        AdView banner = views(game.get(), AdView.class).get(0);
        // The banner is added to the game's activity hidden and is then toggled between GONE and
        // VISIBLE.
        assertEquals(View.GONE, banner.getVisibility());
        AdmobModule.setBannerVisible(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdmobModule.setBannerVisible(false);
        assertEquals(View.GONE, banner.getVisibility());

        // Idling lets the interstitial load started by initInterstitial finish before it is shown.
        shadowOf(Looper.getMainLooper()).idle();
        AdmobModule.showInterstitial();
        assertTrue(logged("AdmobModule", "showInterstitial: showed ad"));
        // Closing the shown ad loads the next with the interstitial's unit id, which the next call shows.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Ads", "interstitial requested for unit interstitial-unit"));
        AdmobModule.showInterstitial();
        assertTrue(logged("AdmobModule", "showInterstitial: showed ad"));
    }

    @Test
    public void appodealAndPindleRunUntilAnAdmobBannerIsSetUp() {
        // All three static flags are reset, since earlier tests may have set them.
        AdmobModule.isAdmobInitilized = false;
        Appodeal_Ad.b_init = false;
        PindleAd.b_init = false;
        Appodeal_Ad.init("");
        PindleAd.init(null);
        // Empty and null keys leave both modules uninitialised.
        assertFalse(Appodeal_Ad.b_init || PindleAd.b_init);

        Appodeal_Ad.init("appodeal-key");
        PindleAd.init("pindle-key");
        Appodeal_Ad.showBanner_Bottom();
        PindleAd.showVideo();
        // Pausing and resuming the game reaches both modules, as their onPause and onResume log
        // lines show.
        game.pause().resume();
        assertTrue(logged("Appodeal_Ad", "calling showBanner_Bottom"));
        assertTrue(logged("PindleAd", "showVideo"));
        assertTrue(logged("PindleAd", "onPause"));
        assertTrue(logged("Appodeal_Ad", "onResume"));

        AdmobModule.initBanner("banner-unit");
        Appodeal_Ad.b_init = false;
        PindleAd.b_init = false;
        Appodeal_Ad.init("appodeal-key");
        PindleAd.init("pindle-key");
        // Once a banner unit is set, both inits leave their flags false.
        assertFalse(Appodeal_Ad.b_init || PindleAd.b_init);
    }

    @Test
    public void nativeXFetchesShowsRefetchesAndCredits() {
        NativeX.init("");
        NativeX.init(null);
        // Neither an empty nor a null key is stored; the key stays "".
        assertEquals("", NativeX.mAppKey);

        NativeX.init("nativex-key");
        await(() -> reachedGame("JNINativeXOnOfferwallInitSuccess()") && reachedGame("JNINativeXOnVideoAvailabilityChanged(true)"));
        // Clears the log so the later "available(true)" must come from a reload after the video is
        // shown.
        ShadowLog.clear();
        NativeX.showAwardedVideo();
        await(() -> reachedGame("JNINativeXOnVideoAvailabilityChanged(false)"));
        await(() -> reachedGame("JNINativeXOnVideoAvailabilityChanged(true)"));
        NativeX.showOfferWall();
        await(() -> reachedGame("JNINativeXOnOfferwallInitSuccess()"));

        // The game is credited 3, which is what dropping each reward's fraction gives (2 from 2.7,
        // 1 from 1.6). Adding the raw amounts would give 4.3.
        NativeX.getInstance().onRedeem(new RedeemRewardData(Arrays.asList(new Reward("1", "Coins", 2.7), new Reward("2", "Coins", 1.6))));
        assertTrue(reachedGame("JNINativeXAdCredited(3)"));
    }

    @Test
    public void superSonicOfferwallVideoAndInterstitial() {
        SuperSonicAd.init("");
        // An empty key leaves the mediation agent unset.
        assertNull(SuperSonicAd.mMediationAgent_SuperSonic);

        SuperSonicAd.init("supersonic-key");
        await(() -> SuperSonicAd.isAdSetuped && reachedGame("JNISuperSonicOnOfferwallInitSuccess()")
                && reachedGame("JNISuperSonicOnVideoAvailabilityChanged(true)")
                && reachedGame("JNISuperSonicOnInterstitialAvailability(true)"));
        // Init replaces the default user id.
        assertNotEquals(SuperSonicAd.APPLICATION_USER_ID_DEFAULT, SuperSonicAd.mUserId);
        assertTrue(SuperSonicAd.isInterstitialAvailable());

        ShadowLog.clear();
        SuperSonicAd.showAwardedVideo();
        // Showing the video makes it unavailable, then available again after a reload.
        await(() -> reachedGame("JNISuperSonicOnVideoAvailabilityChanged(false)") && reachedGame("JNISuperSonicOnVideoAvailabilityChanged(true)"));
        SuperSonicAd.showOfferWall();
        await(() -> logged("SuperSonicAd", "onOfferwallClosed"));
        SuperSonicAd.showInterstitial();
        await(() -> logged("SuperSonicAd", "onInterstitialAdClosed") && reachedGame("JNISuperSonicOnInterstitialAvailability(true)"));

        // Supersonic's server grants the rewards and credits.
        SuperSonicAd.getInstance().onRewardedVideoAdRewarded(new Placement("Coins", 10));
        SuperSonicAd.getInstance().onOfferwallAdCredited(5, 20, false);
        SuperSonicAd.getInstance().onInterstitialClick();
        assertTrue(reachedGame("JNISuperSonicOnRewardedVideoAdRewarded()"));
        // The credit arguments reach the game as given, in order.
        assertTrue(reachedGame("JNISuperSonicOnOfferwallAdCredited(5, 20, false)"));
        assertTrue(reachedGame("JNISuperSonicOnInterstitialAdClicked()"));
    }

    @Test
    public void tapjoyCreditsOnlyBalanceIncreasesAndEarnedCurrency() {
        TapjoyAd.init(null);
        assertEquals("", TapjoyAd.mAppKey);

        TapjoyAd.init("tapjoy-key");
        await(() -> reachedGame("JNITapjoyOnOfferwallInitSuccess()") && logged("TapjoyAd", "onContentReady for placement offer_wall"));
        // Tapjoy's server answers the balance requests.
        TapjoyAd.getInstance().onGetCurrencyBalanceResponse("coins", 100);
        assertFalse(reachedGame("JNITapjoyAdCredited(100)"));
        ShadowLog.clear();
        TapjoyAd.showOfferWall();
        await(() -> logged("TapjoyAd", "onContentDismiss for placement offer_wall") && reachedGame("JNITapjoyOnOfferwallInitSuccess()"));
        // A rise from 100 to 130 credits 30; the drop to 120 credits nothing; the 7 earned is
        // credited at once.
        TapjoyAd.getInstance().onGetCurrencyBalanceResponse("coins", 130);
        TapjoyAd.getInstance().onGetCurrencyBalanceResponse("coins", 120);
        TapjoyAd.getInstance().onEarnedCurrency("coins", 7);
        assertTrue(reachedGame("JNITapjoyAdCredited(30)"));
        assertTrue(reachedGame("JNITapjoyAdCredited(7)"));
        // Coins already credited as earned are not credited again by the next balance.
        TapjoyAd.getInstance().onGetCurrencyBalanceResponse("coins", 127);
        assertEquals(2, ShadowLog.getLogsForTag("NativeGame").stream().filter(l -> l.msg.startsWith("JNITapjoyAdCredited")).count());
    }

    @Test
    public void trialPayOfferWallAndReward() {
        TrialPayAd.init("");
        // An empty key leaves the module not set up.
        assertFalse(TrialPayAd.isAdSetuped);

        TrialPayAd.init("trialpay-key");
        await(() -> TrialPayAd.isAdSetuped);
        assertTrue(reachedGame("JNITrialPayOnOfferwallInitSuccess()"));
        TrialPayAd.showOfferWall();
        // The offer wall closes with code 0.
        await(() -> logged("TrialPayAd", "onClosed: 0"));
        // The reward amount is passed to the game unchanged.
        TrialPayAd.getInstance().onReward("coins", 15);
        assertTrue(reachedGame("JNITrialPayOnOfferwallAdCredited(15)"));
    }

    @Test
    public void vunglePlaysARewardedVideoAndFollowsTheGamesLifecycle() {
        VungleAd.init("");
        assertFalse(VungleAd.b_init);

        VungleAd.init("vungle-key");
        await(() -> reachedGame("JNIVungleOnVideoAvailabilityChanged(true)"));
        ShadowLog.clear();
        VungleAd.showAwardedVideo();
        // A shown video is rewarded, becomes unavailable, and becomes available again.
        await(() -> reachedGame("JNIVungleOnRewardedVideoAdRewarded()") && reachedGame("JNIVungleOnVideoAvailabilityChanged(true)"));
        assertTrue(reachedGame("JNIVungleOnVideoAvailabilityChanged(false)"));
        game.pause().resume();
        assertTrue(logged("VungleAd", "onPause"));
        assertTrue(logged("VungleAd", "onResume"));
    }

    @Test
    public void whiteComOfferWallAndRewards() {
        WhiteComAd.init("");
        assertFalse(WhiteComAd.isAdSetuped);

        WhiteComAd.init("whitecom-key");
        await(() -> WhiteComAd.isAdSetuped);
        assertTrue(reachedGame("JNIWhiteComOnOfferwallInitSuccess()"));
        WhiteComAd.showOfferWall();
        // The offer wall opens with the module's app key and user id.
        assertTrue(logged("WMManager", "offer wall opened for app whitecom-key and user " + WhiteComAd.mUserId));
        WhiteComAd.getInstance().onRewarded(12);
        assertTrue(reachedGame("JNIWhiteComOnOfferwallAdCredited(12)"));
    }
}
