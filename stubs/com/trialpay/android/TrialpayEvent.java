/*
 * Stand-in for a TrialPay event (ad service, not rebuilt): firing asks the event listener whether
 * to open it; an opened offer wall closes again.
 */
package com.trialpay.android;

public class TrialpayEvent {
    private final String name;

    TrialpayEvent(String name) {
        this.name = name;
    }

    public int getOfferCount() {
        return 0;
    }

    public void fire() {
        Trialpay.fire(this);
    }
}
