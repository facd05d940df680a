// Stand-in for the HyprMX SDK: it only tells the version of the SDK it stands in for.
package com.hyprmx.android.sdk.core;

public class HyprMX {

	public static String getSDKVersion() {
		return "6.0.3";
	}
}
