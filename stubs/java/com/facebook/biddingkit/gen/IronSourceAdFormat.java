// Stand-in for Facebook BiddingKit's IronSource ad formats.
package com.facebook.biddingkit.gen;

public enum IronSourceAdFormat {
	INTERSTITIAL,
	REWARDED_VIDEO
}
