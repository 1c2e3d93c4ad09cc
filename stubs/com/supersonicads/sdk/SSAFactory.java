/*
 * Stand-in for Supersonic's advertiser factory (ad service, not rebuilt).
 */
package com.supersonicads.sdk;

public class SSAFactory {
    private static final SSAAdvertiser advertiser = new SSAAdvertiser();

    public static SSAAdvertiser getAdvertiserInstance() {
        return advertiser;
    }
}
