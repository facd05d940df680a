/*
 * Connects mediation to the bidding kit library. initialize builds a library auction from the
 * request's bidder configs. startAuction runs that auction remotely and turns the returned
 * waterfall into BidResult values for the callback. notifyWinner then reports the displayed entry
 * back to the library. The calls are expected in that order, and the request, auction and winning
 * entry are kept in fields between them. Only FAN and IRONSOURCE sources with a non-empty token
 * become bidders; if none do, startAuction reports and returns an empty result without starting a
 * remote auction.
 */
package com.melravo.sdk.mediation;

import android.text.TextUtils;

import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.gen.IronSourceAdFormat;
import com.facebook.biddingkit.ironsource.IronSourceBidder;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.melravo.sdk.SdkConfig;
import com.melravo.sdk.common.ExceptionReporter;
import com.melravo.sdk.common.HandledExceptionKeys;
import com.melravo.sdk.common.Logger;
import com.melravo.sdk.providers.ironsource.IronSourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for interfacing with the FBK
 */
public class BiddingKitBidderHandler implements BidderHandler {

    /**
     * Static, so library setup runs once per class loader: the first request's context and auction
     * timeout are used, and later instances skip straight to building their own auction.
     */
    private static boolean initialized = false;
    /**
     * Null until initialize finds at least one bidder config; startAuction checks it before use.
     */
    private com.facebook.biddingkit.auction.Auction auction;
    private Auction.MediationRequest mediationRequest;
    /**
     * Set from the first waterfall entry of the last completed auction and read by notifyWinner.
     */
    private WaterfallEntry winningEntry;
    /**
     * Stays false when every config was rejected by createBidder, even though an auction object is
     * still built in that case.
     */
    private boolean hasBidders = false;

    @Override
    public String getName() {
        return "FBK";
    }

    @Override
    public void initialize(Auction.MediationRequest mediationRequest) {
        if (!initialized) {
            Logger.log("Initializing BiddingKit");
            initialized = true;
            BiddingKit.setDebugBuild(Logger.isDebug());
            // The timeout is spliced into a JSON settings string; a timeout of 500 gives
            // {"auction": {"timeout_ms": 500}}.
            BiddingKit.init(mediationRequest.context, "{\n" +
                    "  \"auction\": {\n" +
                    "    \"timeout_ms\": " + mediationRequest.config.getAuctionTimeoutMs() + "\n" +
                    "  }\n" +
                    "}\n");
        }
        // Stored before the empty check so startAuction can still read the auction id when there
        // are no bidders.
        this.mediationRequest = mediationRequest;

        if (mediationRequest.bidderConfigs == null || mediationRequest.bidderConfigs.isEmpty()) {
            // Leaves auction null, so startAuction reports and answers with an empty result.
            return;
        }

        com.facebook.biddingkit.auction.Auction.Builder builder = new com.facebook.biddingkit.auction.Auction.Builder();
        for (BidderHandler.BidderConfig config : mediationRequest.bidderConfigs) {
            // A null return means the config had no token or an unsupported network, and
            // createBidder has already reported or logged it.
            Bidder bidder = createBidder(config);
            if (bidder == null) {
                // Already reported.
                continue;
            }
            hasBidders = true;
            builder.addBidder(bidder);
        }

        auction = builder.build();
    }

    @Override
    public void onSettingsChanged(boolean enabled, double testDeviceWinRate) {
    }

    @Override
    public void startAuction(final AuctionCallback auctionCallback) {
        Logger.trace();
        // This also covers initialize never having been called and every bidder having been
        // skipped; the callback then gets a result without bids.
        if (auction == null || !hasBidders) {
            ExceptionReporter.getInstance().report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, "Couldn't start FB auction. Data for supported bidders not found.");
            auctionCallback.onAuctionResult(new AuctionResult(
                    mediationRequest == null ? null : mediationRequest.config.getAuctionId(),
                    new ArrayList<BidderHandler.BidResult>()));
            return;
        }

        final BidRequest bidRequest = new BidRequest();

        // The remote auction runs against the request's auctionUrl, and its outcome arrives
        // through onAuctionCompleted on the listener below.
        auction.startRemoteAuction(mediationRequest.auctionUrl, bidRequest, new AuctionListener() {
            // Maps the library's bidder name to a network type and returns the first config with
            // that network, so when two configs share a network, the first one always receives the
            // bid.
            private BidderConfig findBidderConfig(String bidderName) {
                AdNetworkType type;
                if (bidderName.equals(IronSourceBidder.NAME)) {
                    type = AdNetworkType.IRONSOURCE;
                } else if (bidderName.equals(FacebookBidder.NAME)) {
                    type = AdNetworkType.FAN;
                } else {
                    Logger.logError("bidderName: " + bidderName + " unknown.");
                    return null;
                }

                for (BidderConfig config : mediationRequest.bidderConfigs) {
                    if (config.getAdSource().network == type) {
                        return config;
                    }
                }

                Logger.logError("Could not find bidder for: " + type);
                return null;
            }

            @Override
            public void onAuctionCompleted(Waterfall waterfall) {
                List<BidderHandler.BidResult> results = new ArrayList<>();

                if (waterfall.entries().iterator().hasNext()) {
                    // The first entry yielded is taken as the winner and kept for a later
                    // notifyWinner call.
                    winningEntry = waterfall.entries().iterator().next();

                    for (WaterfallEntry entry : waterfall.entries()) {
                        BidderConfig bidderConfig = findBidderConfig(entry.getEntryName());
                        if (bidderConfig == null) {
                            // Entry name doesn't map to a configured bidder.
                            ExceptionReporter.getInstance().report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, "null bidder for: " +
                                    entry.getEntryName() + " aborting auction result");
                            return;
                        }

                        // Entries without a bid are skipped rather than aborting the result.
                        if (entry.getBid() == null) {
                            continue;
                        }

                        // The price is converted from cents to currency units, for example 250
                        // cents gives 2.5.
                        results.add(new BidderHandler.BidResult(
                                bidderConfig,
                                entry.getCPMCents() / 100D,
                                entry.getBid().getPayload()
                        ));
                    }
                }

                AuctionResult auctionResult = new AuctionResult(
                        mediationRequest.config.getAuctionId(),
                        results);
                auctionCallback.onAuctionResult(auctionResult);
            }
        });
    }

    @Override
    public void notifyWinner() {
        // Does nothing unless a completed auction produced an entry. The field is not cleared, so
        // a second call notifies the same entry again.
        if (winningEntry != null) {
            auction.notifyDisplayWinner(winningEntry);
        }
    }

    /**
     * Builds one library bidder from a config. It returns null after reporting an empty token, or
     * after logging an unsupported network.
     */
    private Bidder createBidder(final BidderConfig bidderConfig) {
        AdSource adSource = bidderConfig.getAdSource();
        String token = bidderConfig.getToken();
        if (TextUtils.isEmpty(token)) {
            ExceptionReporter.getInstance().report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, "Couldn't obtain bidder token for: " + adSource);
            return null;
        }

        switch (adSource.network) {
            case FAN: {

                // Any ad type other than INTERSTITIAL is bid as rewarded video.
                FacebookBidder.Builder builder = new FacebookBidder.Builder(adSource.appId,
                        adSource.unitId,
                        (adSource.adType == AdType.INTERSTITIAL) ?
                                FacebookAdBidFormat.INTERSTITIAL : FacebookAdBidFormat.REWARDED_VIDEO,
                        token);
                builder.setTestMode(mediationRequest.config.isTestMode());

                boolean coppa = SdkConfig.getInstance(mediationRequest.context).isCoppa();
                builder.setCoppa(coppa);

                // Limited data use is requested only when the SDK's privacy consent is RESTRICTED.
                boolean limitDataUse = Pam.getPrivacyConsent() == Pam.PrivacyConsent.RESTRICTED;
                builder.setLimitedDataUse(limitDataUse);

                return builder.build();
            }
            case IRONSOURCE: {

                IronSourceBidder.Builder builder = new IronSourceBidder.Builder(adSource.appId,
                        IronSourceHelper.getInstanceId(adSource.unitId),
                        (adSource.adType == AdType.INTERSTITIAL) ?
                                IronSourceAdFormat.INTERSTITIAL : IronSourceAdFormat.REWARDED_VIDEO,
                        token);
                builder.setTestMode(mediationRequest.config.isTestMode());
                return builder.build();
            }
            default: {
                // Don't know how to create this bidder; skip it.
                Logger.logWarning("Unknown bidder: " + adSource.network);
                return null;
            }
        }
    }
}
