/*
 * Stand-in for NativeX's session listener (ad service, not rebuilt).
 */
package com.nativex.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
}
