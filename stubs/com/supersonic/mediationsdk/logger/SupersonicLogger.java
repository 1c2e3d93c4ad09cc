/*
 * Stand-in for Supersonic's logger tags (ad service, not rebuilt).
 */
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {
    public enum SupersonicTag {
        API, ADAPTER_API, NETWORK
    }
}
