// Stand-in for Facebook BiddingKit's Facebook ad formats.
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
	INTERSTITIAL,
	REWARDED_VIDEO
}
