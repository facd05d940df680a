/*
 * Reports the version string of the linked IronSource SDK.
 */
package com.melravo.sdk.providers.ironsource;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceRewardedVideoProvider {

	public static String getSdkVersion() {
		return IronSource.getSDKVersion();
	}
}
