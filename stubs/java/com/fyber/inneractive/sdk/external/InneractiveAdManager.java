// Stand-in for the Fyber Marketplace SDK: it only tells the version of the SDK it stands in for.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {

	public static String getSDKVersion() {
		return "8.1.5";
	}
}
