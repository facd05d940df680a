package com.unity3d.pge.configuration;

import android.net.Uri;

import com.unity3d.pge.properties.ClientProperties;
import com.unity3d.pge.properties.SdkProperties;

public class Configuration {
    /**
     * The URL set in SdkProperties with the project id, user id, GDPR consent and test mode as
     * query parameters, or null when no URL is set. A parameter whose value is null is left out.
     */
    public String getWebViewUrl() {
        String url = SdkProperties.getWebViewUrl();
        if (url == null) {
            return null;
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendParameter(builder, "projectId", ClientProperties.getProjectId());
        appendParameter(builder, "userId", ClientProperties.getUserId());
        appendParameter(builder, "gdprConsent", ClientProperties.getGdprConsent());
        appendParameter(builder, "testMode", String.valueOf(SdkProperties.getTestMode()));
        return builder.build().toString();
    }

    private static void appendParameter(Uri.Builder builder, String key, String value) {
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
