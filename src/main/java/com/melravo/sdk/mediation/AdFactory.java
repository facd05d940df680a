/*
 * Turns a waterfall's ad source into a loadable ad instance by building that network's provider
 * with a ProviderConfig; only AdColony sources are handled.
 */
package com.melravo.sdk.mediation;

import android.app.Activity;

import com.melravo.sdk.config.ProviderConfig;
import com.melravo.sdk.providers.adcolony.AdColonyProviderBuilder;

class AdFactory {

    /**
     * Throws for a network that has no provider in this SDK.
     */
    static AdInstance createAd(Activity activity, AdSource source, AdListener listener, MediationInstructions instructions) {
        switch (source.network) {
            case ADCOLONY:
                // The source's unit id becomes the config's zone id, and the settings come from
                // the back end's instructions.
                return new AdColonyProviderBuilder()
                        .withConfig(new ProviderConfig(activity, source.adType, source.appId, source.unitId, instructions.getSettings(), listener))
                        .build();
            default:
                throw new IllegalArgumentException("No provider for network " + source.network);
        }
    }
}
