/*
 * Reports the version string of the linked AdMob SDK, via MobileAds.
 */
package com.melravo.sdk.providers.admob;

import com.google.android.gms.ads.MobileAds;

public class AdmobRewardedVideoProvider {

	public static String getSdkVersion() {
		return MobileAds.getSDKVersion();
	}
}
