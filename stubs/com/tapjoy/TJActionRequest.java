/*
 * Stand-in for Tapjoy's TJActionRequest (ad service, not rebuilt).
 */
package com.tapjoy;

public interface TJActionRequest {
    String getRequestId();
}
