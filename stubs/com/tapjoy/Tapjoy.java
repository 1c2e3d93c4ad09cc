/*
 * Stand-in for the Tapjoy SDK (ad service, not rebuilt): connect succeeds on the main looper for a
 * non-empty key. The balance and earned currency come from Tapjoy's server, so those callbacks are
 * left to whoever plays that part.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean connected;
    private static TJEarnedCurrencyListener earnedCurrencyListener;
    private static Activity startedActivity;

    public static boolean connect(Context context, final String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        handler.post(() -> {
            connected = sdkKey != null && !sdkKey.isEmpty();
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        if (!connected) {
            listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
        }
    }

    public static void onActivityStart(Activity activity) {
        startedActivity = activity;
    }

    public static void onActivityStop(Activity activity) {
        if (startedActivity == activity) startedActivity = null;
    }
}
