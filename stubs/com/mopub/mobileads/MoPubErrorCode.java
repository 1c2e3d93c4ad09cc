/*
 * Stand-in for MoPub's error codes (ad service, not rebuilt).
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, NETWORK_INVALID_STATE
}
