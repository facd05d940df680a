// Stand-in for the Vungle SDK: it only tells the version of the SDK it stands in for.
package com.vungle.warren;

public class Vungle {

	public static String getSDKVersion() {
		return "6.12.0";
	}
}
