/*
 * The parts of a rule's waterfall: bidding sources and waterfall sources.
 */
package com.melravo.sdk.mediation;

public enum WaterfallSection {
    BIDDING, WATERFALL
}
