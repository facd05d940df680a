// Stand-in for the Ogury SDK: it only tells the version of the SDK it stands in for.
package com.ogury.sdk;

public class Ogury {

	public static String getSDKVersion() {
		return "5.3.0";
	}
}
