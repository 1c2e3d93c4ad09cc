/*
 * Stand-in for Supersonic's configuration (ad service, not rebuilt).
 */
package com.supersonic.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig config = new SupersonicConfig();
    private boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return config;
    }

    /**
     * Only stores the flag, and nothing in this stub reads it; in the Supersonic SDK the setting
     * switches rewards to client-side callbacks.
     */
    public void setClientSideCallbacks(boolean enabled) {
        clientSideCallbacks = enabled;
    }
}
