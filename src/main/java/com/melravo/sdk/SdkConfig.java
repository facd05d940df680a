package com.melravo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's COPPA and child-directed flags, kept in the app's SharedPreferences. Both are false
 * until the app sets them.
 */
public class SdkConfig {

    private final SharedPreferences preferences;

    private SdkConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("pam_sdk_config", Context.MODE_PRIVATE);
    }

    /**
     * A light view on the preferences, so no context outlives the caller's.
     */
    public static SdkConfig getInstance(Context context) {
        return new SdkConfig(context);
    }

    public boolean isCoppa() {
        return preferences.getBoolean("coppa", false);
    }

    public void setCoppa(boolean coppa) {
        preferences.edit().putBoolean("coppa", coppa).apply();
    }

    public boolean isChildDirected() {
        return preferences.getBoolean("child_directed", false);
    }

    public void setChildDirected(boolean childDirected) {
        preferences.edit().putBoolean("child_directed", childDirected).apply();
    }
}
