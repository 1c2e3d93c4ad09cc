/*
 * Hooks the ad modules into the activity lifecycle: Tapjoy follows start and stop, several modules
 * follow resume and pause, and Telvifen is released on destroy. In every hook but onDestroy the
 * engine's super call runs first, so the modules act after the engine has already resumed or
 * paused.
 */
package com.MelriTro.StockNinja;

import org.cocos2dx.lib.Cocos2dxActivity;

import module.Appodeal_Ad;
import module.PindleAd;
import module.SuperSonicAd;
import module.TapjoyAd;
import module.Telvifen;
import module.TrialPayAd;
import module.VungleAd;
import module.WhiteComAd;

/**
 * The game's launcher activity. The engine runs the game; this forwards the activity's lifecycle
 * to the ad modules.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onStart() {
        super.onStart();
        TapjoyAd.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperSonicAd.onResume();
        VungleAd.onResume();
        WhiteComAd.onResume();
        TrialPayAd.onResume();
        Appodeal_Ad.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperSonicAd.onPause();
        VungleAd.onPause();
        WhiteComAd.onPause();
        TrialPayAd.onPause();
        PindleAd.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TapjoyAd.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Telvifen is released while the activity is still alive, before the engine's own teardown
        // runs.
        Telvifen.onDestroy();
        super.onDestroy();
    }
}
