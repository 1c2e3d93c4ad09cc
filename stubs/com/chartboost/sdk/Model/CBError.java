/*
 * Stand-in for Chartboost's errors (ad service, not rebuilt).
 */
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND, SESSION_NOT_STARTED
    }
}
