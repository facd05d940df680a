/*
 * Final description of one ad unit, holding its network, app id, unit id and ad type; toString
 * gives, for example, "ADCOLONY REWARDED_VIDEO (app: a1, unit: u1)".
 */
package com.melravo.sdk.mediation;

/**
 * One network's ad unit that a waterfall can name.
 */
public class AdSource {

    public final AdNetworkType network;
    public final String appId;
    public final String unitId;
    public final AdType adType;

    public AdSource(AdNetworkType network, String appId, String unitId, AdType adType) {
        this.network = network;
        this.appId = appId;
        this.unitId = unitId;
        this.adType = adType;
    }

    @Override
    public String toString() {
        return network + " " + adType + " (app: " + appId + ", unit: " + unitId + ")";
    }
}
