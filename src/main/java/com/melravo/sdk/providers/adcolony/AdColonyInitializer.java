/*
 * Holds the process-wide AdColony setup that every provider instance shares: a one-time configure
 * guarded by an atomic flag, and a map from zone id to the latest load listener. initialize builds
 * app options from privacy consent, a user id, and the child-directed and test flags. It then
 * installs one reward listener that routes rewards by zone. loadInterstitial registers a listener
 * and starts the request.
 */
package com.melravo.sdk.providers.adcolony;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyReward;
import com.melravo.sdk.SdkConfig;
import com.melravo.sdk.common.ExceptionReporter;
import com.melravo.sdk.common.HandledExceptionKeys;
import com.melravo.sdk.common.Logger;
import com.melravo.sdk.mediation.Pam;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdColonyInitializer {

	private static final AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * Keyed by zone id; each load overwrites its entry and entries are never removed, so a reward
	 * goes to the most recent listener for its zone.
	 */
	private static Map<String, InterstitialCallbacks> interstitialListeners = new HashMap<>();

	public static synchronized void initialize(Context context, final String appId, boolean testMode) {

		// The cast below throws ClassCastException for any Context that is not an Activity.
		Logger.assertTrue(context instanceof Activity, "Context must be activity!");
		final Activity activity = (Activity) context;

		// The flag is set before configure runs and cleared again if configure fails, so a later
		// call retries the configuration.
		if (initialized.getAndSet(true)) {
			return;
		}

		Logger.info("AdColony initalizing...");

		final String userId = getUserId(activity);

		boolean childDirected = SdkConfig.getInstance(context).isChildDirected();

		AdColonyAppOptions options = new AdColonyAppOptions();
		// Consent is applied first; the user id and the child-directed and test flags are then set
		// on the same options object.
		options = applyPrivacyConsent(options, Pam.getPrivacyConsent());
		options.setUserID(userId);
		options.setIsChildDirectedApp(childDirected);
		options.setTestModeEnabled(testMode);

		boolean success = AdColony.configure(activity, options, appId);

		if (!success) {
			Logger.warn("AdColony failed to initialize");
			initialized.set(false);
			ExceptionReporter.getInstance().report(HandledExceptionKeys.REPORTED_EXCEPTION, "AdColony Initialization failed");
			return;
		}

		// Installed only after a successful configure, so no rewards are routed before that.
		AdColony.setRewardListener(rewardEvent -> AdColonyInitializer.onReward(rewardEvent));
	}

	// Rewards are routed to the listener registered for the reward's zone.
	private static void routeReward(AdColonyReward adColonyReward) {
		// Null rewards, and rewards for zones with no registered listener, are dropped without any
		// report.
		if (adColonyReward == null) {
			return;
		}

		String zone = adColonyReward.getZoneID();
		final InterstitialCallbacks colonyInterstitialListener = interstitialListeners.get(zone);

		if(colonyInterstitialListener == null) {
			return;
		}

		colonyInterstitialListener.onReward(adColonyReward);
	}

	private static void onReward(AdColonyReward rewardEvent) {
		routeReward(rewardEvent);
	}

	static void loadInterstitial(String zoneId, InterstitialCallbacks listener, String demandSourceName) {
		try {
			Logger.trace();
			interstitialListeners.put(zoneId, listener);
			boolean loadStarted = AdColony.requestInterstitial(zoneId, listener);
			// A false return is treated as AdColony not yet being configured and is reported as
			// "INIT_TIMED_OUT"; the listener stays registered.
			if (!loadStarted) {
				Logger.warn("Load called but not initialized. failing load.");
				listener.onLoadFailed("INIT_TIMED_OUT");
			}
		} catch (Throwable e) {
			ExceptionReporter.getInstance().report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
			listener.onLoadFailed("EXCEPTION:" + e.getMessage());
		}
	}

	private static AdColonyAppOptions applyPrivacyConsent(AdColonyAppOptions options, Pam.PrivacyConsent consent) {

		// Consent must not be null, since a switch on a null enum throws NullPointerException; any
		// value other than the two handled leaves the options unchanged.
		switch (consent) {
			case NON_RESTRICTED:
				applyRegionalFlags(options);
				// Both frameworks are marked required; consent is "1" here and "0" in the
				// RESTRICTED case.
				options.setPrivacyConsentString("GDPR", "1");
				options.setPrivacyConsentString("CCPA", "1");
				break;
			case RESTRICTED:

				applyRegionalFlags(options);
				options.setPrivacyConsentString("GDPR", "0");
				options.setPrivacyConsentString("CCPA", "0");
				break;
			default:
				break;
		}

		return options;
	}

	private static void applyRegionalFlags(AdColonyAppOptions options) {
		options.setPrivacyFrameworkRequired("GDPR", true);
		options.setPrivacyFrameworkRequired("CCPA", true);
	}

	private static String getUserId(Context context) {
		String externalUserId = Pam.getExternalUserId();
		// A non-empty external id always takes precedence; otherwise a random UUID is created once
		// and kept in adcolony_prefs, so it stays the same across launches.
		if (TextUtils.isEmpty(externalUserId) == false) {
			return externalUserId;
		}

		final SharedPreferences preferences = context.getSharedPreferences("adcolony_prefs", Context.MODE_PRIVATE);
		String userId = preferences.getString("adcolonyUserId", null);

		if (userId == null) {
			userId = UUID.randomUUID().toString();
			// apply writes to disk asynchronously, but later reads through the same preferences
			// already see the value.
			preferences.edit().putString("adcolonyUserId", userId).apply();
		}

		return userId;
	}

}
