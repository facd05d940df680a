/*
 * Reports the version string of the linked Fyber SDK, via InneractiveAdManager.
 */
package com.melravo.sdk.providers.fyber;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

public class FyberFullScreenAdProvider {

	public static String getSdkVersion() {
		return InneractiveAdManager.getSDKVersion();
	}
}
