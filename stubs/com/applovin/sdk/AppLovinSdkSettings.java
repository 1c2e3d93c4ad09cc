/*
 * Stand-in for AppLovin's settings (ad service, not rebuilt).
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    String autoPreloadSizes = "", autoPreloadTypes = "";

    public void setAutoPreloadSizes(String sizes) {
        autoPreloadSizes = sizes;
    }

    public void setAutoPreloadTypes(String types) {
        autoPreloadTypes = types;
    }
}
