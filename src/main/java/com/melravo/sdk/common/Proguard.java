package com.melravo.sdk.common;

public class Proguard {

    /**
     * Marks a class whose methods are kept when the app is shrunk.
     */
    public interface KeepMethods {
    }
}
