/*
 * Stand-in for AppLovin's listener (ad service, not rebuilt).
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
