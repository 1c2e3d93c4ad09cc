/*
 * Stand-in for AdMob's banner sizes (ad service, not rebuilt). -1 width means full width, -2
 * height means the height that fits the screen.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
