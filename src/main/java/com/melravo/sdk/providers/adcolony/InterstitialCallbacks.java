package com.melravo.sdk.providers.adcolony;

import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;

/**
 * An AdColony interstitial listener that also hears the zone's rewards and failed loads, which
 * AdColonyInitializer routes to it.
 */
abstract class InterstitialCallbacks extends AdColonyInterstitialListener {

	abstract void onReward(AdColonyReward reward);

	abstract void onLoadFailed(String reason);
}
