/*
 * Bundles, in final public fields, everything one provider needs to load ads for one source:
 * context, ad type, network ids, mediation settings and the listener to call back.
 */
package com.melravo.sdk.config;

import android.content.Context;

import com.melravo.sdk.mediation.AdListener;
import com.melravo.sdk.mediation.AdType;
import com.melravo.sdk.mediation.AppMediationSettings;

/**
 * What a provider needs to load ads for one source.
 */
public class ProviderConfig {

    public final Context context;
    public final AdType adType;
    public final String appId;
    /**
     * AdFactory fills this from the source's unit id.
     */
    public final String zoneId;
    public final AppMediationSettings settings;
    public final AdListener adListener;

    public ProviderConfig(Context context, AdType adType, String appId, String zoneId, AppMediationSettings settings, AdListener adListener) {
        this.context = context;
        this.adType = adType;
        this.appId = appId;
        this.zoneId = zoneId;
        this.settings = settings;
        this.adListener = adListener;
    }
}
