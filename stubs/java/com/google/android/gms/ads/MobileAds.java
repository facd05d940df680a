// Stand-in for the Google Mobile Ads SDK: it only tells the version of the SDK it stands in for.
package com.google.android.gms.ads;

public class MobileAds {

	public static String getSDKVersion() {
		return "22.6.0";
	}
}
