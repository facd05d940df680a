package com.melravo.sdk.providers.ironsource;

import android.text.TextUtils;

public class IronSourceHelper {

	/**
	 * The IronSource instance that the unit id names; "0", the default instance, when it is empty.
	 */
	public static String getInstanceId(String unitId) {
		return TextUtils.isEmpty(unitId) ? "0" : unitId;
	}
}
