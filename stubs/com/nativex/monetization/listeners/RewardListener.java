/*
 * Stand-in for NativeX's reward listener (ad service, not rebuilt).
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener {
    void onRedeem(RedeemRewardData rewardData);
}
