// Stand-in for the AdColony SDK's zone, as reported on a request that is not filled.
package com.adcolony.sdk;

public class AdColonyZone {

	private final String zoneId;

	public AdColonyZone(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneID() {
		return zoneId;
	}
}
