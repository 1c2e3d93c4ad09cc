/*
 * Stand-in for Tapjoy's TJEarnedCurrencyListener (ad service, not rebuilt).
 */
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
