// Stand-in for the AdColony SDK's entry point: configuration, interstitial requests, reward listener and bidding signals.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdColony {

	private static final String TAG = "AdColony";

	private static String appId;
	private static AdColonyAppOptions options;
	static AdColonyRewardListener rewardListener;

	public static String getSDKVersion() {
		return "4.8.0";
	}

	/** Returns false for a null or empty app id; otherwise keeps the app id and options. */
	public static boolean configure(Activity activity, AdColonyAppOptions appOptions, String appId) {
		if (appId == null || appId.isEmpty()) {
			Log.w(TAG, "configure called without an app id");
			return false;
		}
		AdColony.appId = appId;
		AdColony.options = appOptions;
		return true;
	}

	public static void setRewardListener(AdColonyRewardListener listener) {
		rewardListener = listener;
	}

	/**
	 * Returns false before a successful configure. Otherwise posts the result to the main looper:
	 * a filled interstitial, or no fill for an empty zone id.
	 */
	public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
		if (appId == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (zoneId == null || zoneId.isEmpty()) {
				listener.onRequestNotFilled(new AdColonyZone(zoneId));
			} else {
				listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
			}
		});
		return true;
	}

	/** Calls back at once with a JSON token holding the app id and the app options that were set. */
	public static void collectSignals(AdColonySignalsListener listener) {
		if (appId == null) {
			listener.onFailure();
			return;
		}
		try {
			JSONObject token = new JSONObject();
			token.put("app_id", appId);
			token.put("options", options.values);
			listener.onSuccess(token.toString());
		} catch (JSONException e) {
			Log.e(TAG, "could not build signals", e);
			listener.onFailure();
		}
	}
}
