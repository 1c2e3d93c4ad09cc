/*
 * Stand-in for WhiteCom's rewards listener (ad service, not rebuilt).
 */
package com.white.mobi.sdk;

public interface IRewardsListener {
    void onRewarded(int rewards);
}
