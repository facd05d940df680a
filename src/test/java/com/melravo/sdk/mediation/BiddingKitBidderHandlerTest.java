/*
 * Robolectric tests of BiddingKitBidderHandler run against a local auction response file. One test
 * runs a full auction that returns one bid and then reports the winner through the log. The other
 * checks three setups that each give a result with no bids. A handler is initialized with a
 * MediationRequest built from the test application, an auction config and the bidder configs, and
 * startAuction then delivers an AuctionResult to a callback.
 */
package com.melravo.sdk.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BiddingKitBidderHandlerTest {

    /**
     * A file URI, so the auction reads from disk and not the network. The relative path depends on
     * the working directory of the test run.
     */
    private static final String AUCTION_URL = new File("stubs/backend/auction.json").toURI().toString();

    /**
     * Every bidder gets a rewarded video source with the same app and unit ids; only the network
     * and the token differ.
     */
    private static BidderHandler.BidderConfig config(AdNetworkType network, String token) {
        return new BidderHandler.BidderConfig(new AdSource(network, "app", "unit", AdType.REWARDED_VIDEO), token);
    }

    private static BiddingKitBidderHandler handler(List<BidderHandler.BidderConfig> configs) {
        BiddingKitBidderHandler handler = new BiddingKitBidderHandler();
        handler.initialize(new Auction.MediationRequest(RuntimeEnvironment.getApplication(),
                new Auction.Config("auction-1", 3000, true), configs, AUCTION_URL));
        return handler;
    }

    @Test
    public void auctionGivesBidsInDollarsAndNotifiesTheWinner() throws Exception {
        BidderHandler.BidderConfig facebook = config(AdNetworkType.FAN, "fb-token");
        BiddingKitBidderHandler handler = handler(Arrays.asList(facebook, config(AdNetworkType.IRONSOURCE, "is-token")));
        AtomicReference<BidderHandler.AuctionResult> result = new AtomicReference<>();
        // The result may arrive on another thread. A latch bounds the wait at 10 seconds, and the
        // AtomicReference carries the result across threads.
        CountDownLatch done = new CountDownLatch(1);

        handler.startAuction(auctionResult -> {
            result.set(auctionResult);
            done.countDown();
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("auction-1", result.get().auctionId);
        // Two bidders are configured, but only the first one yields a bid. It is identified by its
        // config, with cpm 2.5 compared exactly (delta 0).
        assertEquals(1, result.get().bidResults.size());
        BidderHandler.BidResult bid = result.get().bidResults.get(0);
        assertEquals(facebook, bid.bidderConfig);
        assertEquals(2.5, bid.cpm, 0);
        assertEquals("fb-bid-payload", bid.payload);

        handler.notifyWinner();
        // The winner notice can only be observed through the log under the "BiddingKit" tag.
        assertTrue(ShadowLog.getLogsForTag("BiddingKit").stream().anyMatch(log -> log.msg.contains("winner: FACEBOOK_BIDDER")));
    }

    @Test
    public void noUsableBidderGivesAResultWithoutBids() throws Exception {
        // The three cases are a bidder with an empty token, an empty bidder list, and a handler
        // that was never initialized.
        List<BiddingKitBidderHandler> cases = Arrays.asList(
                handler(Collections.singletonList(config(AdNetworkType.FAN, ""))),
                handler(Collections.emptyList()),
                new BiddingKitBidderHandler());
        for (BiddingKitBidderHandler handler : cases) {
            AtomicReference<BidderHandler.AuctionResult> result = new AtomicReference<>();
            // There is no latch here. The result is read straight after startAuction, so in these
            // cases the callback must have run before startAuction returns.
            handler.startAuction(result::set);
            assertTrue(result.get().bidResults.isEmpty());
        }
        // At least one of the three cases must log that the auction could not start.
        assertTrue(ShadowLog.getLogsForTag("PAM").stream().anyMatch(log -> log.msg.contains("Couldn't start FB auction")));
    }
}
