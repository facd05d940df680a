/*
 * Reports the version string of the linked Unity Ads SDK.
 */
package com.melravo.sdk.providers.unity;

import com.unity3d.ads.UnityAds;

public class UnityFullScreenAdProvider {

	public static String getSdkVersion() {
		return UnityAds.getSDKVersion();
	}
}
