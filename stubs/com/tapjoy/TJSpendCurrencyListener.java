/*
 * Stand-in for Tapjoy's TJSpendCurrencyListener (ad service, not rebuilt).
 */
package com.tapjoy;

public interface TJSpendCurrencyListener {
    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
