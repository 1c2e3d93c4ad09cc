/*
 * Log levels as enum constants, each carrying a single-bit int id that getId returns.
 */
package com.telvifen.enums;

/**
 * An enum for log level.
 */
public enum MLLogger {
    Verbose(MLLogger.VERBOSE_LOG),
    Debug(MLLogger.DEBUG_LOG),
    Info(MLLogger.INFO_LOG),
    Warning(MLLogger.WARNING_LOG),
    Error(MLLogger.ERROR_LOG);

    private int value;

    private MLLogger(int value) {
        this.value = value;
    }

    public int getId() {
        return this.value;
    }

    /**
     * Each level is a distinct power of two, so ids combine as bits, for example ERROR_LOG |
     * WARNING_LOG = 3.
     */
    public static final int ERROR_LOG   = 0x1;  // 1
    public static final int WARNING_LOG = 0x2;  // 2
    public static final int INFO_LOG    = 0x4;  // 4
    public static final int DEBUG_LOG   = 0x8;  // 8
    public static final int VERBOSE_LOG = 0x10; // 16
}
