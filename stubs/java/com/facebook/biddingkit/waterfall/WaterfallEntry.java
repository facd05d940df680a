// Stand-in for Facebook BiddingKit's waterfall entry: one bidder's result of an auction.
package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.bidders.Bid;

public class WaterfallEntry {

	private final String entryName;
	private final double cpmCents;
	private final Bid bid;

	/** A null bid means the entry carries no payload. */
	public WaterfallEntry(String entryName, double cpmCents, Bid bid) {
		this.entryName = entryName;
		this.cpmCents = cpmCents;
		this.bid = bid;
	}

	public String getEntryName() {
		return entryName;
	}

	public Bid getBid() {
		return bid;
	}

	public double getCPMCents() {
		return cpmCents;
	}
}
