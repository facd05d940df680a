// Stand-in for Facebook BiddingKit's bidder: a participant of an auction.
package com.facebook.biddingkit.bidders;

public interface Bidder {

	/** The name the auction server uses for this bidder in the waterfall. */
	String getBidderName();
}
