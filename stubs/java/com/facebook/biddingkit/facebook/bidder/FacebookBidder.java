// Stand-in for Facebook BiddingKit's Facebook Audience Network bidder.
package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

public class FacebookBidder implements Bidder {

	public static final String NAME = "FACEBOOK_BIDDER";

	/** What the app set for this bidder. */
	private final Builder config;

	/**
	 * Keeps the settings but never reads them, whereas BiddingKit's bidder uses them to request
	 * its bid.
	 */
	private FacebookBidder(Builder config) {
		this.config = config;
	}

	@Override
	public String getBidderName() {
		return NAME;
	}

	public static class Builder {

		private final String appId;
		private final String placementId;
		private final FacebookAdBidFormat format;
		private final String token;
		private boolean testMode;
		private boolean coppa;
		private boolean limitedDataUse;

		public Builder(String appId, String placementId, FacebookAdBidFormat format, String token) {
			this.appId = appId;
			this.placementId = placementId;
			this.format = format;
			this.token = token;
		}

		public Builder setTestMode(boolean testMode) {
			this.testMode = testMode;
			return this;
		}

		public Builder setCoppa(boolean coppa) {
			this.coppa = coppa;
			return this;
		}

		public Builder setLimitedDataUse(boolean limitedDataUse) {
			this.limitedDataUse = limitedDataUse;
			return this;
		}

		public Bidder build() {
			return new FacebookBidder(this);
		}
	}
}
