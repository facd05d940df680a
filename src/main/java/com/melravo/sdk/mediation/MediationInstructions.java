/*
 * Final holder of what MediationConfigClient parses: the app settings plus one
 * WaterfallInstructions each for rewarded and interstitial ads.
 */
package com.melravo.sdk.mediation;

/**
 * What the back end says to mediate: the settings and the rewarded and interstitial waterfalls.
 */
public class MediationInstructions {

    private final AppMediationSettings settings;
    private final WaterfallInstructions rewarded;
    private final WaterfallInstructions interstitial;

    public MediationInstructions(AppMediationSettings settings, WaterfallInstructions rewarded, WaterfallInstructions interstitial) {
        this.settings = settings;
        this.rewarded = rewarded;
        this.interstitial = interstitial;
    }

    public AppMediationSettings getSettings() {
        return settings;
    }

    public WaterfallInstructions getRewarded() {
        return rewarded;
    }

    /**
     * Never null when MediationConfigClient builds this, because it puts in an empty
     * WaterfallInstructions when the JSON has no interstitial part.
     */
    public WaterfallInstructions getInterstitial() {
        return interstitial;
    }
}
