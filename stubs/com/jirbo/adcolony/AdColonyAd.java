/*
 * Stand-in for AdColony's ad (ad service, not rebuilt).
 */
package com.jirbo.adcolony;

public abstract class AdColonyAd {
    boolean noFill, skipped;

    public boolean noFill() {
        return noFill;
    }

    public boolean skipped() {
        return skipped;
    }
}
