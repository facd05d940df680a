/*
 * Sends the SDK's messages to Android's log under the single tag "PAM", with one static method per
 * level and assertion helpers that only log.
 */
package com.melravo.sdk.common;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Logger {

    public static final String TAG = "PAM";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /**
     * Logs the class and method that called it.
     */
    public static void trace() {
        // Index 0 is trace itself, because the Throwable is built here, so index 1 is the method
        // that called trace.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    public static void assertTrue(boolean condition) {
        assertTrue(condition, "Assertion failed");
    }

    /**
     * Logs an error when the condition is false; it never throws.
     */
    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            Log.e(TAG, message);
        }
    }

    public static boolean isDebug() {
        // True only when the device's log level for this tag admits debug output, as
        // Log.isLoggable decides.
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
