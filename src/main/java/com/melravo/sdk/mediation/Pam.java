package com.melravo.sdk.mediation;

import android.app.Activity;

/**
 * The SDK's entry point for the app.
 */
public class Pam {

    public enum PrivacyConsent {
        UNDEFINED, NON_RESTRICTED, RESTRICTED
    }

    private static PrivacyConsent privacyConsent = PrivacyConsent.UNDEFINED;
    private static String externalUserId;
    private static String instructionsUrl;

    public static PrivacyConsent getPrivacyConsent() {
        return privacyConsent;
    }

    public static void setPrivacyConsent(PrivacyConsent consent) {
        privacyConsent = consent;
    }

    public static String getExternalUserId() {
        return externalUserId;
    }

    public static void setExternalUserId(String userId) {
        externalUserId = userId;
    }

    public static String getInstructionsUrl() {
        return instructionsUrl;
    }

    /**
     * Where the back end serves the mediation instructions; there is no default.
     */
    public static void setInstructionsUrl(String url) {
        instructionsUrl = url;
    }

    /**
     * Logs the linked networks' SDK versions, then loads and shows one test ad per configured
     * network on the activity.
     */
    public static void checkIntegration(Activity activity) {
        IntegrationChecker.checkIntegration();
        new IntegrationChecker.IntegrationTask().execute(activity);
    }
}
