/*
 * The ad networks that mediation instructions can name for a source.
 */
package com.melravo.sdk.mediation;

public enum AdNetworkType {
    ADMOB, FAN, HYPRMX, IRONSOURCE, UNITY, VUNGLE, OGURY, FYBER, ADCOLONY
}
