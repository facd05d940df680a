// Stand-in for the Facebook Audience Network SDK: it only tells the version of the SDK it stands in for.
package com.facebook.ads;

public class AudienceNetworkAds {

	public static String getSDKVersion() {
		return "6.11.0";
	}
}
