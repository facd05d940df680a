/*
 * Whether ad networks start up at construction or at the first ad load.
 */
package com.melravo.sdk.mediation;

public enum AdNetworkInitializationMode {
    INIT_AD_NETWORKS_ON_CONSTRUCTION, INIT_AD_NETWORKS_ON_FIRST_LOAD
}
