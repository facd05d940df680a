/*
 * Mutable options for starting the SDK: the ask-questions timeout, GDPR consent, user id and test
 * mode.
 */
package com.unity3d.pge;

public class InitializeOptions {
    /**
     * Starts at 5000; the setter doesn't check its value, so zero or a negative number is kept as
     * given.
     */
    private int askQuestionsTimeout = 5000;
    private String gdprConsent = "none";
    /**
     * Null until it is set.
     */
    private String userId;
    private boolean testMode;

    public int getAskQuestionsTimeout() {
        return askQuestionsTimeout;
    }

    public void setAskQuestionsTimeout(int askQuestionsTimeout) {
        this.askQuestionsTimeout = askQuestionsTimeout;
    }

    /**
     * "none" until the app sets a consent, then "given" or "denied".
     */
    public String getGdprConsent() {
        return gdprConsent;
    }

    public void setGdprConsent(boolean consent) {
        // Once set, the consent can't go back to "none".
        gdprConsent = consent ? "given" : "denied";
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
