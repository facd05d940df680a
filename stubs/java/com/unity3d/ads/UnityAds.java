// Stand-in for the Unity Ads SDK: it only tells the version of the SDK it stands in for.
package com.unity3d.ads;

public class UnityAds {

	public static String getSDKVersion() {
		return "4.3.0";
	}
}
