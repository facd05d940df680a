// Stand-in for the AdColony SDK's app options: keeps each value the app sets so the bidding token can carry it.
package com.adcolony.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class AdColonyAppOptions {

	/** The options set so far, keyed as they appear in the bidding token. */
	final JSONObject values = new JSONObject();

	public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
		return set(framework.toLowerCase(Locale.ROOT) + "_required", required);
	}

	public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
		return set(framework.toLowerCase(Locale.ROOT) + "_consent_string", consent);
	}

	public AdColonyAppOptions setUserID(String userId) {
		return set("user_id", userId);
	}

	public AdColonyAppOptions setIsChildDirectedApp(boolean childDirected) {
		return set("child_directed", childDirected);
	}

	public AdColonyAppOptions setTestModeEnabled(boolean testMode) {
		return set("test_mode", testMode);
	}

	private AdColonyAppOptions set(String key, Object value) {
		try {
			values.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}
}
