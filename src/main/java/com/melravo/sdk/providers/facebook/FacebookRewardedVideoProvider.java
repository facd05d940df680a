/*
 * Reports the version string of the linked Audience Network SDK.
 */
package com.melravo.sdk.providers.facebook;

import com.facebook.ads.AudienceNetworkAds;

public class FacebookRewardedVideoProvider {

	public static String getSdkVersion() {
		return AudienceNetworkAds.getSDKVersion();
	}
}
