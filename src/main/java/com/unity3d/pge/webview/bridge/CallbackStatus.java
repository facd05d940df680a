/*
 * Web app call outcome: OK carries a result, ERROR carries none.
 */
package com.unity3d.pge.webview.bridge;

public enum CallbackStatus {
    OK,
    ERROR
}
