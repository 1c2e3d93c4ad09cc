/*
 * Stand-in for the Amazon Mobile Ads SDK's ad properties (ad service, not rebuilt).
 */
package com.amazon.device.ads;

public final class AdProperties {
}
