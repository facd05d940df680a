package com.melravo.sdk.common;

import android.os.SystemClock;

/**
 * A stopwatch for one step of the integration test, optionally named after its network.
 */
public class Stopwatch {

    private final String name;
    private final long startTime = SystemClock.elapsedRealtime();

    private Stopwatch(String name) {
        this.name = name;
    }

    public static Stopwatch start() {
        return new Stopwatch(null);
    }

    public static Stopwatch startNamed(String name) {
        return new Stopwatch(name);
    }

    /**
     * Ends in a space, so it reads well before the words that follow it.
     */
    public String getElapsed() {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        return "(" + (name == null ? "" : name + ": ") + elapsed + " ms) ";
    }
}
