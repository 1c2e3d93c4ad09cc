package com.telvifen.enums;

/**
 * Whether an ad hands out a reward.
 */
public enum MLAdSubType {
    AD_REWARDED,
    AD_NONREWARDED
}
