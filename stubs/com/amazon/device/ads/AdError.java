/*
 * Stand-in for the Amazon Mobile Ads SDK's error (ad service, not rebuilt).
 */
package com.amazon.device.ads;

public final class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
