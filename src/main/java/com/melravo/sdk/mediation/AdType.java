/*
 * The ad formats that are mediated: interstitials and rewarded videos.
 */
package com.melravo.sdk.mediation;

public enum AdType {
    INTERSTITIAL, REWARDED_VIDEO
}
