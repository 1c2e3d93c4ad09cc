package com.telvifen.enums;

/**
 * The kinds of ad the server can answer with.
 */
public enum MLAdType {
    AD_INTERSTITIAL,
    AD_VIDEO,
    AD_HTML,
    AD_VAST
}
