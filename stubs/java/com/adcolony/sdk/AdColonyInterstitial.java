// Stand-in for the AdColony SDK's interstitial ad: shows once, then reports open, reward and close.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

	private final String zoneId;
	private final AdColonyInterstitialListener listener;
	private boolean expired;

	public AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
		this.zoneId = zoneId;
		this.listener = listener;
	}

	/**
	 * Returns false once expired. Otherwise expires the ad and posts to the main looper: opened,
	 * a reward for this zone to the reward listener set on AdColony (if any), then closed.
	 */
	public boolean show() {
		if (expired) {
			return false;
		}
		expired = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.onOpened(this);
			AdColonyRewardListener rewardListener = AdColony.rewardListener;
			if (rewardListener != null) {
				rewardListener.onReward(new AdColonyReward(zoneId, true, "reward", 1));
			}
			listener.onClosed(this);
		});
		return true;
	}

	public boolean isExpired() {
		return expired;
	}

	public void destroy() {
		expired = true;
	}
}
