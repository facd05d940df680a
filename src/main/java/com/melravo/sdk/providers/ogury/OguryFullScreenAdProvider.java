/*
 * Reports the version string of the linked Ogury SDK.
 */
package com.melravo.sdk.providers.ogury;

import com.ogury.sdk.Ogury;

public class OguryFullScreenAdProvider {

	public static String getSdkVersion() {
		return Ogury.getSDKVersion();
	}
}
