// Stand-in for Facebook BiddingKit's waterfall: the ordered entries of a completed auction.
package com.facebook.biddingkit.waterfall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Waterfall {

	private final List<WaterfallEntry> entries;

	/** Keeps the entries in the given order. */
	public Waterfall(List<WaterfallEntry> entries) {
		this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
	}

	public Iterable<WaterfallEntry> entries() {
		return entries;
	}
}
