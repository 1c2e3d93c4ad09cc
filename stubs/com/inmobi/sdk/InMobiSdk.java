/*
 * Stand-in for the InMobi SDK (ad service, not rebuilt).
 */
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    private static String accountId;
    private static LogLevel logLevel = LogLevel.NONE;

    public enum LogLevel {
        NONE, ERROR, DEBUG
    }

    /**
     * Only stores the id, unlike InMobi's SDK init.
     */
    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }

    public static void setLogLevel(LogLevel logLevel) {
        InMobiSdk.logLevel = logLevel;
    }
}
