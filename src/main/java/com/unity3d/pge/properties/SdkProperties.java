/*
 * Static holders for SDK-wide settings: init state, initialization time, debug and test flags, and
 * the web app URL. Each setter overwrites the old value. The init state is the shared flag that
 * InitializeThread's callbacks check and change to end initialization.
 */
package com.unity3d.pge.properties;

import com.unity3d.pge.SdkInitState;

public class SdkProperties {
    /**
     * InitializeThread's page callbacks act only while this reads INITIALIZING.
     */
    private static SdkInitState _initState = SdkInitState.NOT_INITIALIZED;
    private static long _initializationTime;
    private static boolean _debugMode;
    private static boolean _testMode;
    private static String _webViewUrl;

    public static SdkInitState getInitState() {
        return _initState;
    }

    public static void setInitState(SdkInitState initState) {
        _initState = initState;
    }

    public static void setInitializationTime(long initializationTime) {
        _initializationTime = initializationTime;
    }

    public static boolean getDebugMode() {
        return _debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        _debugMode = debugMode;
    }

    public static boolean getTestMode() {
        return _testMode;
    }

    public static void setTestMode(boolean testMode) {
        _testMode = testMode;
    }

    /**
     * The URL of the web app's page. There is no default: initialize fails while it is unset.
     */
    public static String getWebViewUrl() {
        return _webViewUrl;
    }

    public static void setWebViewUrl(String webViewUrl) {
        _webViewUrl = webViewUrl;
    }
}
