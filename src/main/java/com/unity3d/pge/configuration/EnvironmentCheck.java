package com.unity3d.pge.configuration;

import android.Manifest;
import android.content.pm.PackageManager;

import com.unity3d.pge.log.DeviceLog;
import com.unity3d.pge.properties.ClientProperties;

public class EnvironmentCheck {
    /**
     * The web app is downloaded and talks to its server, so the application must hold the
     * INTERNET permission.
     */
    public static boolean isEnvironmentOk() {
        if (ClientProperties.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            DeviceLog.error("Unity Pge environment check: the application does not hold the INTERNET permission");
            return false;
        }
        return true;
    }
}
