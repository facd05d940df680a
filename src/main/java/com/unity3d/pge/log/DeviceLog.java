package com.unity3d.pge.log;

import android.util.Log;

public class DeviceLog {
    private static final String _tag = "UnityPge";

    /**
     * Logs the class and method that called it.
     */
    public static void entered() {
        // [0] is getStackTrace, [1] is this method, [2] is the caller.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
        Log.d(_tag, "ENTERED METHOD: " + caller.getClassName() + "." + caller.getMethodName());
    }

    public static void debug(String message) {
        Log.d(_tag, message);
    }

    public static void info(String message) {
        Log.i(_tag, message);
    }

    public static void error(String message) {
        Log.e(_tag, message);
    }
}
