package com.telvifen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import com.telvifen.network.MLWSConstant;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

public class CpmMediationTest extends SdkTestBase {
    private static final String[] CODES = {"INM", "NAT", "VUN", "ALV", "UNI", "FAB", "AMZ", "SMT", "MOP", "ADC", "CHB", "SSC"};

    @Test
    public void initConstructsEveryNetworksAdapter() {
        init("stockninja-key");
        for (Object adapter : Arrays.asList(InMobiAdapter.getInstance(), NativeXAdapter.getInstance(), VungleAdapter.getInstance(),
                AppLovinAdapter.getInstance(), UnityAdapter.getInstance(), FacebookAdapter.getInstance(), AmazonAdapter.getInstance(),
                SmaatoAdapter.getInstance(), MoPubAdapter.getInstance(), AdColonyAdapter.getInstance(), ChartBoostAdapter.getInstance(),
                SupersonicAdapter.getInstance())) {
            assertNotNull(adapter);
            assertTrue(adapter.getClass().getSimpleName(), adapter.getClass().getName().startsWith("com.telvifen.cpmadapters."));
        }
    }

    @Test
    public void eachNetworkLoadsAndShowsItsAdFirstInPriority() {
        TelvifenSDK sdk = init("stockninja-key");
        // AdColony's zones are ready once their first videos are fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (String code : CODES) {
            String placement = "cpm_" + code;
            sdk.cacheAdWithPlacementId(placement, this);
            awaitEvent("available:" + placement);
            assertTrue(code, sdk.isAdAvailableForPlacementId(placement));
            assertEquals(code, TelvifenSDK.getAdMapInstance().get(placement).getAdSource());
            sdk.showAdWithPlacementId(placement);
            awaitEvent("hidden:" + placement);
            if (!code.equals("AMZ")) {
                // Amazon's adapter forwards no show event, as its comment says.
                assertTrue(code, events.indexOf("shown:" + placement) < events.indexOf("hidden:" + placement));
                awaitServer("EVENT cpm/impression secret_token=" + MLWSConstant.getSecretToken() + " tracking_code=" + placement);
            }
        }
    }

    @Test
    public void rewardedVideoByDefaultIsRewardedAfterTheHide() {
        TelvifenSDK sdk = init("cpm-app-key");
        sdk.cacheAd(this);
        awaitEvent("available");
        sdk.showAd();
        awaitEvent("reward:Gems=5");
        assertEquals(Arrays.asList("initSuccessful", "available", "shown", "hidden", "reward:Gems=5"), events);
    }

    @Test
    public void unknownCodesAndFailedLoadsFallToTheNextNetwork() {
        TelvifenSDK sdk = init("stockninja-key");
        sdk.cacheAdWithPlacementId("cpm_interstitial", this);
        awaitEvent("available:cpm_interstitial");
        assertEquals("INM", TelvifenSDK.getAdMapInstance().get("cpm_interstitial").getAdSource());

        // Right after init AdColony has fetched no video yet, so its load fails.
        sdk.cacheAdWithPlacementId("cpm_ADC", this);
        awaitEvent("available:cpm_ADC");
        assertEquals("INM", TelvifenSDK.getAdMapInstance().get("cpm_ADC").getAdSource());

        sdk.cacheAdWithPlacementId("cpm_none", this);
        awaitEvent("failed:cpm_none:No ad found.");
    }
}
