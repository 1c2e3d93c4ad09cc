/*
 * Stand-in for the Vungle SDK (ad service, not rebuilt): init makes an ad playable on the main
 * looper; playAd plays it through, and the next one is playable after it.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<EventListener> listeners = new ArrayList<EventListener>();
    private boolean initialized, playable, paused;

    public static VunglePub getInstance() {
        return instance;
    }

    /**
     * Both arguments are ignored: unlike Vungle's SDK, which fetches ads for the app id over the
     * network, any appId here makes an ad playable on the next main-looper turn.
     */
    public void init(Context context, String appId) {
        initialized = true;
        setPlayable(true);
    }

    private void setPlayable(final boolean isPlayable) {
        handler.post(() -> {
            playable = isPlayable;
            for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                listener.onAdPlayableChanged(isPlayable);
            }
        });
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        addEventListeners(eventListeners);
    }

    public void addEventListeners(EventListener... eventListeners) {
        for (EventListener listener : eventListeners) {
            listeners.add(listener);
        }
    }

    public boolean isAdPlayable() {
        return initialized && playable;
    }

    public void playAd() {
        if (!isAdPlayable()) {
            for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                listener.onAdUnavailable("No ad is playable");
            }
            return;
        }
        setPlayable(false);
        handler.post(() -> {
            for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                listener.onAdStart();
                listener.onVideoView(true, 0, 0);
                listener.onAdEnd(true, false);
            }
        });
        setPlayable(true);
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
