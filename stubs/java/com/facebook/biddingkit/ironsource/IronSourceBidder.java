// Stand-in for Facebook BiddingKit's IronSource bidder.
package com.facebook.biddingkit.ironsource;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.IronSourceAdFormat;

public class IronSourceBidder implements Bidder {

	public static final String NAME = "IRONSOURCE_BIDDER";

	/** What the app set for this bidder. */
	private final Builder config;

	/**
	 * Keeps the settings but never reads them, whereas BiddingKit's bidder uses them to request a
	 * bid.
	 */
	private IronSourceBidder(Builder config) {
		this.config = config;
	}

	@Override
	public String getBidderName() {
		return NAME;
	}

	public static class Builder {

		private final String appId;
		private final String instanceId;
		private final IronSourceAdFormat format;
		private final String token;
		private boolean testMode;

		public Builder(String appId, String instanceId, IronSourceAdFormat format, String token) {
			this.appId = appId;
			this.instanceId = instanceId;
			this.format = format;
			this.token = token;
		}

		public Builder setTestMode(boolean testMode) {
			this.testMode = testMode;
			return this;
		}

		public Bidder build() {
			return new IronSourceBidder(this);
		}
	}
}
