// Stand-in for Facebook BiddingKit's entry point: keeps the auction timeout from the init config.
package com.facebook.biddingkit.bridge;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BiddingKit {

	private static final String TAG = "BiddingKit";

	private static int auctionTimeoutMs;

	/** Reads the auction timeout from a config of the form {"auction": {"timeout_ms": N}}. */
	public static void init(Context context, String config) {
		try {
			auctionTimeoutMs = new JSONObject(config).getJSONObject("auction").getInt("timeout_ms");
		} catch (JSONException e) {
			Log.e(TAG, "invalid BiddingKit config: " + config, e);
		}
	}

	public static void setDebugBuild(boolean debug) {
		Log.d(TAG, "debug build: " + debug);
	}

	/** The timeout given to init, used as connect and read timeout of the auction request. */
	public static int getAuctionTimeoutMs() {
		return auctionTimeoutMs;
	}
}
