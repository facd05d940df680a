/*
 * Robolectric tests of the rewarded video full-screen provider. Every listener callback appends a
 * short string to events, so a test can check the exact order of callbacks. Each step (load, then
 * show) is followed by idling the main looper, so whatever the provider posted runs before the
 * next step.
 */
package com.melravo.sdk.providers.adcolony;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melravo.sdk.config.ProviderConfig;
import com.melravo.sdk.mediation.AdError;
import com.melravo.sdk.mediation.AdListener;
import com.melravo.sdk.mediation.AdType;
import com.melravo.sdk.mediation.AppMediationSettings;
import com.melravo.sdk.mediation.Reward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdColonyFullScreenAdProviderTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Entries are in arrival order. Failure entries add the AdError after a space, and reward
	 * entries add the name and the amount.
	 */
	private final List<String> events = new ArrayList<>();

	private final AdListener listener = new AdListener() {
		@Override public void onFailedToLoad(AdError error) { events.add("failedToLoad " + error); }
		@Override public void onLoaded(String message) { events.add("loaded"); }
		@Override public void onOpened() { events.add("opened"); }
		@Override public void onClosed() { events.add("closed"); }
		@Override public void onFailedToShow(AdError error) { events.add("failedToShow " + error); }
		@Override public void onRewardedVideoCompleted(Reward reward) { events.add("reward " + reward.getName() + " " + reward.getAmount()); }
		@Override public void onClicked() { events.add("clicked"); }
		@Override public void onImpression() { events.add("impression"); }
		@Override public void onNoLongerAvailable() { events.add("noLongerAvailable"); }
	};

	/**
	 * Builds a provider for app "app-1" with the given zone id, sending callbacks to the shared
	 * listener.
	 */
	private AdColonyFullScreenAdProvider provider(String zoneId) {
		return new AdColonyProviderBuilder()
				.withConfig(new ProviderConfig(activity, AdType.REWARDED_VIDEO, "app-1", zoneId, new AppMediationSettings(), listener))
				.build();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadShowRewardCloseReachTheListenerAndTheAdExpires() {
		AdColonyFullScreenAdProvider ad = provider("zone-1");
		ad.load(activity, null);
		idle();
		ad.showAd(activity);
		idle();
		// A second show after the ad has closed must fail, because the ad was used up by the first
		// show.
		ad.showAd(activity);
		idle();

		// The reward is named "reward" with amount 1. Only the second show produces failedToShow.
		assertEquals(Arrays.asList("loaded", "opened", "impression", "reward reward 1", "closed", "failedToShow SHOW_FAILED"), events);
	}

	@Test
	public void emptyZoneFailsToLoadAndAnUnloadedAdFailsToShow() {
		// An empty zone id must fail to load.
		AdColonyFullScreenAdProvider ad = provider("");
		ad.load(activity, null);
		idle();
		ad.showAd(activity);
		idle();

		// No opened or closed entry appears: an ad that failed to load has nothing to show.
		assertEquals(Arrays.asList("failedToLoad NO_FILL", "failedToShow SHOW_FAILED"), events);
	}
}
