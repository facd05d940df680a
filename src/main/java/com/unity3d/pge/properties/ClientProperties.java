/*
 * Static holders for values the host app supplies: project id, application context, Application,
 * GDPR consent string and user id. Each setter overwrites the old value, and each getter returns
 * null until its setter has run. EnvironmentCheck and InitializeThread read the application
 * context, so it must be set before either of them runs.
 */
package com.unity3d.pge.properties;

import android.app.Application;
import android.content.Context;

public class ClientProperties {
    private static String _projectId;
    private static Context _applicationContext;
    private static Application _application;
    private static String _gdprConsent;
    private static String _userId;

    public static String getProjectId() {
        return _projectId;
    }

    public static void setProjectId(String projectId) {
        _projectId = projectId;
    }

    public static Context getApplicationContext() {
        return _applicationContext;
    }

    public static void setApplicationContext(Context applicationContext) {
        _applicationContext = applicationContext;
    }

    public static void setApplication(Application application) {
        _application = application;
    }

    /**
     * "given", "denied", or null while no consent is stored.
     */
    public static String getGdprConsent() {
        return _gdprConsent;
    }

    public static void setGdprConsent(String gdprConsent) {
        _gdprConsent = gdprConsent;
    }

    public static String getUserId() {
        return _userId;
    }

    public static void setUserId(String userId) {
        _userId = userId;
    }
}
