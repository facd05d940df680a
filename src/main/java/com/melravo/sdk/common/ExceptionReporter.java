package com.melravo.sdk.common;

/**
 * Reports handled exceptions under a key to the SDK's log.
 */
public class ExceptionReporter {

    private static final ExceptionReporter instance = new ExceptionReporter();

    public static ExceptionReporter getInstance() {
        return instance;
    }

    public void report(String key, String message) {
        Logger.logError(key + ": " + message);
    }

    public void report(String key, Throwable t) {
        Logger.error(key + ": ", t);
    }
}
