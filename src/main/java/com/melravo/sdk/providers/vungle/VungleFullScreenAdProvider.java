/*
 * Reports the version string of the linked Vungle SDK.
 */
package com.melravo.sdk.providers.vungle;

import com.vungle.warren.Vungle;

public class VungleFullScreenAdProvider {

	public static String getSdkVersion() {
		return Vungle.getSDKVersion();
	}
}
