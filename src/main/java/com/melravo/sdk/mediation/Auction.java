/*
 * Holds the inputs to one bidding auction. MediationRequest bundles the context, the auction
 * config, the bidders and the auction URL, and BidderHandler.initialize takes it. Config holds the
 * auction's id, its timeout and the test mode flag, all fixed at construction.
 */
package com.melravo.sdk.mediation;

import android.content.Context;

import java.util.List;

public class Auction {

    /**
     * What a bidder handler needs to run one auction.
     */
    public static class MediationRequest {
        public final Context context;
        public final Config config;
        /**
         * One entry per bidder, each pairing an ad source with its bid token.
         */
        public final List<BidderHandler.BidderConfig> bidderConfigs;
        public final String auctionUrl;

        public MediationRequest(Context context, Config config, List<BidderHandler.BidderConfig> bidderConfigs, String auctionUrl) {
            this.context = context;
            this.config = config;
            this.bidderConfigs = bidderConfigs;
            this.auctionUrl = auctionUrl;
        }
    }

    public static class Config {
        private final String auctionId;
        private final int auctionTimeoutMs;
        private final boolean testMode;

        public Config(String auctionId, int auctionTimeoutMs, boolean testMode) {
            this.auctionId = auctionId;
            this.auctionTimeoutMs = auctionTimeoutMs;
            this.testMode = testMode;
        }

        public String getAuctionId() {
            return auctionId;
        }

        public int getAuctionTimeoutMs() {
            return auctionTimeoutMs;
        }

        public boolean isTestMode() {
            return testMode;
        }
    }
}
