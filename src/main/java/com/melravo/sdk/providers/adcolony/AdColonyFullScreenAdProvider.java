/*
 * Adapts the AdColony SDK to the mediation full-screen provider contract for one zone and one ad
 * type from the config. Depending on the initialization policy in the settings, AdColony is
 * configured either at construction or on the first load. load registers an anonymous
 * InterstitialCallbacks with AdColonyInitializer, translates AdColony events into AdCallbacks
 * calls, and stores a filled interstitial for showAd to play. destroy detaches the callbacks
 * before it releases that interstitial.
 */
package com.melravo.sdk.providers.adcolony;

import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonySignalsListener;
import com.adcolony.sdk.AdColonyZone;
import com.melravo.sdk.common.ExceptionReporter;
import com.melravo.sdk.common.HandledExceptionKeys;
import com.melravo.sdk.common.Logger;
import com.melravo.sdk.common.Proguard;
import com.melravo.sdk.common.network.NetworkUtils;
import com.melravo.sdk.config.ProviderConfig;
import com.melravo.sdk.mediation.AdError;
import com.melravo.sdk.mediation.AdInstance;
import com.melravo.sdk.mediation.AdNetworkInitializationMode;
import com.melravo.sdk.mediation.AdType;
import com.melravo.sdk.mediation.AppMediationSettings;
import com.melravo.sdk.mediation.FullScreenAdProvider;
import com.melravo.sdk.mediation.Reward;
import com.melravo.sdk.mediation.callbacks.AdCallbacks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class AdColonyFullScreenAdProvider implements AdInstance, FullScreenAdProvider, Proguard.KeepMethods {

	private final AdType adType;
	private final String appId;
	private final String zoneId;
	/**
	 * Set only when a load request is filled; showAd reports "not ready" while it is null.
	 */
	private AdColonyInterstitial interstitial;
	private final AppMediationSettings settings;
	private final AdCallbacks callbacks;

	public AdColonyFullScreenAdProvider(ProviderConfig config, AdCallbacks callbacks) {
		adType = config.adType;
		appId = config.appId;
		zoneId = config.zoneId;
		settings = config.settings;

		// With this policy AdColony is configured here; the initializer casts the context to
		// Activity, and the resulting ClassCastException is not caught in this constructor.
		if(settings.getAdNetworksInitializationPolicy() == AdNetworkInitializationMode.INIT_AD_NETWORKS_ON_CONSTRUCTION) {
			AdColonyInitializer.initialize(config.context, appId, config.settings.isInTestMode());
		}
		this.callbacks = callbacks;
	}

	public static String getSdkVersion() {
		return AdColony.getSDKVersion();
	}

	@Override
	public void destroy() {
		// The callbacks are detached first, so nothing the interstitial reports during its own
		// destroy reaches the app listener.
		callbacks.destroy();
		if (interstitial != null) {
			interstitial.destroy();
		}
	}

	@Override
	public String getName() {
		return "AdColony";
	}

	@Override
	public String getBidderToken() {
		// Blocks the calling thread for up to 10 seconds while it waits for AdColony's signals; it
		// returns null on failure, on timeout, or if the wait is interrupted.
		AtomicReference<String> result = new AtomicReference<>(null);
		CountDownLatch latch = new CountDownLatch(1);
		AdColony.collectSignals(new AdColonySignalsListener() {
			@Override
			public void onSuccess(String token) {
				result.set(token);
				latch.countDown();
			}

			@Override
			public void onFailure() {
				latch.countDown();
			}
		});
		try {
			latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			ExceptionReporter.getInstance().report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
		}
		return result.get();
	}


	@Override
	public AdType getAdType() {
		return adType;
	}

	@Override
	public void load(final Context context, final String demandSourceName) {
		try {
			Logger.trace();
			callbacks.onLoadCalled();

			// Once a configure has succeeded, the initializer's flag makes this return
			// immediately, so the call can run on every load.
			if(settings.getAdNetworksInitializationPolicy() == AdNetworkInitializationMode.INIT_AD_NETWORKS_ON_FIRST_LOAD) {
				AdColonyInitializer.initialize(context, appId, settings.isInTestMode());
			}

			final InterstitialCallbacks listener = new InterstitialCallbacks() {
				@Override
				public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
					Logger.trace();
					// A null interstitial becomes a load failure instead of being stored.
					if (adColonyInterstitial != null) {
						callbacks.onLoaded();
						interstitial = adColonyInterstitial;
					} else {
						callbacks.onLoadFailed("Loaded ad is null");
					}
				}

				@Override
				public void onOpened(AdColonyInterstitial adColonyInterstitial) {
					// AdColony's open event is reported both as an open and as an impression.
					callbacks.onOpenedWithImpression();
				}

				@Override
				public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
				}

				@Override
				public void onRequestNotFilled(AdColonyZone adColonyZone) {
					// The zone id serves as the failure reason, so analytics records the placement
					// followed directly by the zone id.
					callbacks.onLoadFailedWithError(adColonyZone.getZoneID(), AdError.NO_FILL);
				}

				@Override
				public void onClosed(AdColonyInterstitial adColonyInterstitial) {
					callbacks.onClosed();
				}

				@Override
				public void onLeftApplication(AdColonyInterstitial adColonyInterstitial) {
				}

				@Override
				public void onClicked(AdColonyInterstitial adColonyInterstitial) {
					callbacks.onClicked();
				}

				@Override
				void onReward(AdColonyReward reward) {
					Logger.trace();

					Logger.assertTrue(adType == AdType.REWARDED_VIDEO);

					if (reward.success()) {
						// AdColony's numeric amount is turned into a string, so for example 10
						// becomes "10".
						callbacks.onRewardedVideoCompleted(new Reward(reward.getRewardName(), String.valueOf(reward.getRewardAmount())));
					} else {
						Logger.debug(getName() + ": on reward called with success == false. Returning.");
					}
				}

				@Override
				public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {
				}

				@Override
				void onLoadFailed(String reason) {
					callbacks.onLoadFailed(reason);
				}
			};

			// Registers this listener for the zone before the request starts, and replaces any
			// listener from an earlier load of the same zone.
			AdColonyInitializer.loadInterstitial(zoneId, listener, demandSourceName);
		} catch (Throwable e) {
			ExceptionReporter.getInstance().report(HandledExceptionKeys.UNEXPECTED_EXCEPTION, e);
			// The message follows the prefix directly, so a null message yields "EXCEPTION:null".
			callbacks.onLoadFailed("EXCEPTION:" + e.getMessage());
		}
	}

	@SuppressWarnings("Duplicates")
	@Override
	public void showAd(Context context) {
		try {
			Logger.trace();
			callbacks.onShowCalled();

			// The checks run in order: missing ad, expired ad, offline, then show itself. A
			// successful show reports nothing here, because opening and impressions arrive later
			// through the load listener.
			if (interstitial != null) {
				if (interstitial.isExpired()) {
					callbacks.onShowFailedWithReason("ad expired");
					return;
				}

				if (!NetworkUtils.isOnline(context)) {
					callbacks.onShowFailedWithReason("is offline");
					return;
				}

				if (!interstitial.show()) {
					callbacks.onShowFailedWithReason("show returned error");
				}
			} else {
				callbacks.onShowFailedWithReason("not ready");
			}
		} catch (Throwable e) {
			Logger.error("error:", e);
			ExceptionReporter.getInstance().report(HandledExceptionKeys.FAILED_SHOWING_ADD, e);
			callbacks.onShowFailedWithReason("EXCEPTION: ");
		}
	}
}
