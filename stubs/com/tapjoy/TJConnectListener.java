/*
 * Stand-in for Tapjoy's TJConnectListener (ad service, not rebuilt).
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
