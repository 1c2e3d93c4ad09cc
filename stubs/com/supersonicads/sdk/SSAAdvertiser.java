/*
 * Stand-in for Supersonic's advertiser reporting (ad service, not rebuilt).
 */
package com.supersonicads.sdk;

import android.content.Context;

public class SSAAdvertiser {
    private boolean appStarted;

    public void reportAppStarted(Context context) {
        appStarted = true;
    }
}
