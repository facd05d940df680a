// Stand-in for the IronSource SDK: it only tells the version of the SDK it stands in for.
package com.ironsource.mediationsdk;

public class IronSource {

	public static String getSDKVersion() {
		return "7.2.3.1";
	}
}
