/*
 * Stand-in for AppLovin's ad (ad service, not rebuilt).
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
