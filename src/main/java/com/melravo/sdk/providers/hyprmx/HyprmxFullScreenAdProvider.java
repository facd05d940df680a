/*
 * Reports the version string of the linked HyprMX SDK.
 */
package com.melravo.sdk.providers.hyprmx;

import com.hyprmx.android.sdk.core.HyprMX;

public class HyprmxFullScreenAdProvider {

	public static String getSdkVersion() {
		return HyprMX.getSDKVersion();
	}
}
