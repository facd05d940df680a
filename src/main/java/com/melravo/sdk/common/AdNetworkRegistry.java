package com.melravo.sdk.common;

import android.os.SystemClock;

/**
 * A stopwatch for one step of the integration test, optionally named after its network.
 */
public class AdNetworkRegistry {

    private final String name;
    private final long startTime = SystemClock.elapsedRealtime();

    private AdNetworkRegistry(String name) {
        this.name = name;
    }

    public static AdNetworkRegistry start() {
        return new AdNetworkRegistry(null);
    }

    public static AdNetworkRegistry startNamed(String name) {
        return new AdNetworkRegistry(name);
    }

    /**
     * Ends in a space, so it reads well before the words that follow it.
     */
    public String getElapsed() {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        return "(" + (name == null ? "" : name + ": ") + elapsed + " ms) ";
    }
}
