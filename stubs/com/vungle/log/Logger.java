/*
 * Stand-in for the Vungle SDK's logger (ad service, not rebuilt); the SDK check looks it up.
 */
package com.vungle.log;

public final class Logger {
}
