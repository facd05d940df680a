/*
 * Declares a bidding engine's life cycle: initialize it with a mediation request, start an auction
 * whose result comes back through AuctionCallback, then notify the winner. BidderConfig pairs a
 * source with its bid token, and BidResult pairs a bidder with its CPM and payload. AuctionResult
 * gathers the bids under the auction's id, and every nested type is fixed at construction.
 */
package com.melravo.sdk.mediation;

import java.util.List;

/**
 * A bidding engine that runs an auction among the configured bidders.
 */
public interface BidderHandler {

    String getName();

    void initialize(Auction.MediationRequest mediationRequest);

    void onSettingsChanged(boolean enabled, double testDeviceWinRate);

    void startAuction(AuctionCallback auctionCallback);

    void notifyWinner();

    class BidderConfig {
        private final AdSource adSource;
        private final String token;

        public BidderConfig(AdSource adSource, String token) {
            this.adSource = adSource;
            this.token = token;
        }

        public AdSource getAdSource() {
            return adSource;
        }

        public String getToken() {
            return token;
        }
    }

    class BidResult {
        public final BidderConfig bidderConfig;
        /**
         * In dollars.
         */
        public final Double cpm;
        public final String payload;

        public BidResult(BidderConfig bidderConfig, Double cpm, String payload) {
            this.bidderConfig = bidderConfig;
            this.cpm = cpm;
            this.payload = payload;
        }
    }

    interface AuctionCallback {
        void onAuctionResult(AuctionResult auctionResult);
    }

    class AuctionResult {
        public final String auctionId;
        public final List<BidResult> bidResults;

        public AuctionResult(String auctionId, List<BidResult> bidResults) {
            this.auctionId = auctionId;
            this.bidResults = bidResults;
        }
    }

    /**
     * Has no fields or methods.
     */
    class BidRequest {
    }
}
