/*
 * Checks that the JSON bidder token carries, under "options", settings made before the provider
 * was built. These are the external user id, the child-directed flag, the privacy consent and test
 * mode.
 */
package com.melravo.sdk.providers.adcolony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melravo.sdk.SdkConfig;
import com.melravo.sdk.config.ProviderConfig;
import com.melravo.sdk.mediation.AdNetworkInitializationMode;
import com.melravo.sdk.mediation.AdType;
import com.melravo.sdk.mediation.AppMediationSettings;
import com.melravo.sdk.mediation.Pam;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdColonyInitializerTest {

	@Test
	public void bidderTokenCarriesWhatTheAppSet() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The test expects RESTRICTED consent to appear as "0" in gdpr_consent_string.
		Pam.setPrivacyConsent(Pam.PrivacyConsent.RESTRICTED);
		Pam.setExternalUserId("user-7");
		SdkConfig.getInstance(activity).setChildDirected(true);

		// The listener is null because only the token is read and no ad is loaded. The test
		// expects these mediation settings to produce test_mode true.
		AdColonyFullScreenAdProvider ad = new AdColonyProviderBuilder()
				.withConfig(new ProviderConfig(activity, AdType.REWARDED_VIDEO, "app-1", "zone-1",
						new AppMediationSettings(AdNetworkInitializationMode.INIT_AD_NETWORKS_ON_CONSTRUCTION, true), null))
				.build();

		JSONObject options = new JSONObject(ad.getBidderToken()).getJSONObject("options");
		assertEquals("user-7", options.getString("user_id"));
		assertTrue(options.getBoolean("child_directed"));
		assertEquals("0", options.getString("gdpr_consent_string"));
		assertTrue(options.getBoolean("test_mode"));
	}
}
