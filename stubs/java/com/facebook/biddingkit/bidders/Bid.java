// Stand-in for Facebook BiddingKit's bid: the payload a waterfall entry won with.
package com.facebook.biddingkit.bidders;

public class Bid {

	private final String payload;

	public Bid(String payload) {
		this.payload = payload;
	}

	public String getPayload() {
		return payload;
	}
}
