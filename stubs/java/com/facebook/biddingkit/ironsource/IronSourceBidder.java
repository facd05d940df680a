// Stand-in for Facebook BiddingKit's IronSource bidder.
package com.facebook.biddingkit.ironsource;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.IronSourceAdFormat;

public class IronSourceBidder implements Bidder {

	public static final String NAME = "IRONSOURCE_BIDDER";

	private final String appId;
	private final String instanceId;
	private final IronSourceAdFormat format;
	private final String token;
	private final boolean testMode;

	private IronSourceBidder(Builder builder) {
		appId = builder.appId;
		instanceId = builder.instanceId;
		format = builder.format;
		token = builder.token;
		testMode = builder.testMode;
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
