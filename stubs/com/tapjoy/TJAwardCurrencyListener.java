/*
 * Stand-in for Tapjoy's TJAwardCurrencyListener (ad service, not rebuilt).
 */
package com.tapjoy;

public interface TJAwardCurrencyListener {
    void onAwardCurrencyResponse(String currencyName, int balance);

    void onAwardCurrencyResponseFailure(String error);
}
