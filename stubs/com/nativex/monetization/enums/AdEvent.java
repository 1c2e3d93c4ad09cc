/*
 * Stand-in for NativeX's ad events (ad service, not rebuilt).
 */
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED, NO_AD, DISPLAYED, DISMISSED, ERROR
}
