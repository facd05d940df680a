/*
 * Assembles an AdColony provider from a ProviderConfig. It creates an analytics tracker tagged
 * with the network, ad type, ids and SDK version, wraps the config's listener in forwarding
 * callbacks, and then constructs the provider.
 */
package com.melravo.sdk.providers.adcolony;

import com.melravo.sdk.common.ExceptionReporter;
import com.melravo.sdk.config.ProviderConfig;
import com.melravo.sdk.mediation.AdNetworkType;
import com.melravo.sdk.mediation.callbacks.ForwardingAdCallbacks;
import com.melravo.sdk.providers.common.AnalyticsTracker;

public class AdColonyProviderBuilder {

	private ProviderConfig config;

	public AdColonyProviderBuilder withConfig(ProviderConfig config) {
		this.config = config;
		return this;
	}

	/**
	 * withConfig must be called first: build reads the config fields directly and throws
	 * NullPointerException if no config was set.
	 */
	public AdColonyFullScreenAdProvider build()
	{
		AnalyticsTracker analytics = new AnalyticsTracker(
				AdNetworkType.ADCOLONY, config.adType, config.appId, config.zoneId, AdColonyFullScreenAdProvider.getSdkVersion());

		ForwardingAdCallbacks adCallbacks = new ForwardingAdCallbacks(
				config.adListener,
				analytics,
				ExceptionReporter.getInstance(),
				"AdColonyFullScreenAdProvider");

		return new AdColonyFullScreenAdProvider(config, adCallbacks);
	}
}
