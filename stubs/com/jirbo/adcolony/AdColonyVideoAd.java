/*
 * Stand-in for AdColony's video ad (ad service, not rebuilt): ready while its zone's video is;
 * show plays it through, and the zone fetches its next video.
 */
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isReady() {
        return Boolean.TRUE.equals(AdColony.zones.get(zoneId));
    }

    public void show() {
        noFill = !isReady();
        if (!noFill) {
            AdColony.zones.put(zoneId, false);
        }
        AdColony.handler.post(() -> {
            if (listener != null) {
                if (!noFill) listener.onAdColonyAdStarted(this);
                listener.onAdColonyAdAttemptFinished(this);
            }
            if (!noFill) AdColony.fetch(zoneId);
        });
    }
}
