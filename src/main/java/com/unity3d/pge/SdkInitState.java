/*
 * The stages of SDK startup, from not initialized to initialized or failed.
 */
package com.unity3d.pge;

public enum SdkInitState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED,
    FAILED
}
