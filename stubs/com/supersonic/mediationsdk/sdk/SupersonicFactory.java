/*
 * Stand-in for Supersonic's factory (ad service, not rebuilt): one agent per process.
 */
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
    private static final Supersonic agent = new Supersonic();

    public static Supersonic getInstance() {
        return agent;
    }
}
