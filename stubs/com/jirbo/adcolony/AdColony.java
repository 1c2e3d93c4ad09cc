/*
 * Stand-in for the AdColony SDK (ad service, not rebuilt): configure registers the zones, and each
 * zone's video is ready once it has been fetched, a second later on the main looper.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class AdColony {
    static final long FETCH_MILLIS = 1000;
    static final Handler handler = new Handler(Looper.getMainLooper());
    /** Zone id to whether its video is ready. */
    static final HashMap<String, Boolean> zones = new HashMap<String, Boolean>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        for (String zoneId : zoneIds) {
            zones.put(zoneId, false);
            fetch(zoneId);
        }
    }

    static void fetch(final String zoneId) {
        handler.postDelayed(() -> zones.put(zoneId, true), FETCH_MILLIS);
    }
}
