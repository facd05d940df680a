/*
 * A full-screen ad provider's name, bidder token and ad type.
 */
package com.melravo.sdk.mediation;

public interface FullScreenAdProvider {

    String getName();

    String getBidderToken();

    AdType getAdType();
}
