/*
 * String keys that label handled exceptions when they are passed to ExceptionReporter.
 */
package com.melravo.sdk.common;

public class HandledExceptionKeys {

    public static final String UNEXPECTED_EXCEPTION = "UNEXPECTED_EXCEPTION";
    public static final String REPORTED_EXCEPTION = "REPORTED_EXCEPTION";
    public static final String FAILED_SHOWING_ADD = "FAILED_SHOWING_ADD";
}
