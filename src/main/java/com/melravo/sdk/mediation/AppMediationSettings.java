/*
 * Final app-wide mediation settings: when networks initialize and whether test mode is on.
 */
package com.melravo.sdk.mediation;

public class AppMediationSettings {

    private final AdNetworkInitializationMode initializationPolicy;
    private final boolean testMode;

    /**
     * These defaults are also used when the instructions have no settings: networks initialize on
     * the first load and test mode is off.
     */
    public AppMediationSettings() {
        this(AdNetworkInitializationMode.INIT_AD_NETWORKS_ON_FIRST_LOAD, false);
    }

    public AppMediationSettings(AdNetworkInitializationMode initializationPolicy, boolean testMode) {
        this.initializationPolicy = initializationPolicy;
        this.testMode = testMode;
    }

    public AdNetworkInitializationMode getAdNetworksInitializationPolicy() {
        return initializationPolicy;
    }

    public boolean isInTestMode() {
        return testMode;
    }
}
