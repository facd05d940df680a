/*
 * The ways loading or showing an ad can fail, as AdListener reports them.
 */
package com.melravo.sdk.mediation;

public enum AdError {
    INTERNAL_ERROR, SHOW_FAILED, NO_FILL
}
