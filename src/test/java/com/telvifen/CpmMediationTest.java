package com.telvifen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvifen.network.MLWSConstant;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CpmMediationTest extends SdkTestBase {
    private static final String[] CODES = {"INM", "NAT", "VUN", "ALV", "UNI", "FAB", "AMZ", "SMT", "MOP", "ADC", "CHB", "SSC"};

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
        // This app runs in test mode, and AdColony comes first once its zone has fetched a video.
        TelvifenSDK sdk = init("cpm-app-key");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sdk.cacheAd(this);
        awaitEvent("available");
        assertEquals("ADC", TelvifenSDK.getAdMapInstance().get("m_o_b_l_y_f_d_e_f_a_u_l_t_a_d").getAdSource());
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
        // Showing it anyway asks the last network, which fails again.
        sdk.showAdWithPlacementId("cpm_none");
        assertEquals(2, Collections.frequency(events, "failed:cpm_none:No ad found."));
    }
}
