/*
 * Stand-in for Unity's player (host program, not rebuilt): UnitySendMessage logs the object,
 * method and message, so a run sees what reached Unity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
