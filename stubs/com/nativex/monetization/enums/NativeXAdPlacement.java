/*
 * Stand-in for NativeX's placements (ad service, not rebuilt); each reads as its name.
 */
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Main_Menu_Screen("Main Menu Screen"),
    Level_Completed("Level Completed"),
    Pause_Menu_Screen("Pause Menu Screen");

    private final String name;

    NativeXAdPlacement(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
