package com.melravo.sdk.providers.common;

import com.melravo.sdk.common.Logger;
import com.melravo.sdk.mediation.AdNetworkType;
import com.melravo.sdk.mediation.AdType;

/**
 * Records one ad's events, tagged with its network, ad type, app, unit and SDK version.
 */
public class AnalyticsTracker {

	private final String tags;

	public AnalyticsTracker(AdNetworkType network, AdType adType, String appId, String unitId, String sdkVersion) {
		tags = "nw=" + network + " at=" + adType + " app=" + appId + " unit=" + unitId + " v=" + sdkVersion;
	}

	/**
	 * Logs the event with its key/value pairs, given in turn.
	 */
	public void trackEvent(String name, Object... keysAndValues) {
		StringBuilder event = new StringBuilder("Event ").append(name).append(": ").append(tags);
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			event.append(' ').append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
		}
		Logger.log(event.toString());
	}
}
