/*
 * Stand-in for the Amazon Mobile Ads SDK (ad service, not rebuilt).
 */
package com.amazon.device.ads;

public interface Ad {
}
