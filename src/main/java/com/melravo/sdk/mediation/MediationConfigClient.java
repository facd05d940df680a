/*
 * Fetches the mediation instructions as JSON from the URL set on Pam and builds
 * MediationInstructions from them. loadInstructions reads the whole body and parses the optional
 * settings. It then has parseWaterfall build the required rewarded part and the optional
 * interstitial part from named sources and ordered rules. A missing required key, an unknown enum
 * name or a body that is not JSON fails the whole load with an exception.
 */
package com.melravo.sdk.mediation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the back end's mediation instructions from Pam.getInstructionsUrl().
 */
class MediationConfigClient {

    private static final MediationConfigClient instance = new MediationConfigClient();

    static MediationConfigClient getInstance() {
        return instance;
    }

    /**
     * Throws IOException when no URL is set or the fetch fails, and JSONException when a required
     * key is missing or has the wrong type.
     */
    MediationInstructions loadInstructions() throws IOException, JSONException {
        String url = Pam.getInstructionsUrl();
        if (url == null) {
            throw new IOException("No instructions URL set");
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1, so a body of any length is collected
            // before it is decoded as UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        JSONObject json = new JSONObject(body.toString("UTF-8"));

        // A missing settings or interstitial part gives the defaults.
        AppMediationSettings settings = new AppMediationSettings();
        JSONObject jsonSettings = json.optJSONObject("settings");
        if (jsonSettings != null) {
            // An init_policy that names no AdNetworkInitializationMode constant makes valueOf
            // throw IllegalArgumentException; a missing test_mode reads as false.
            settings = new AppMediationSettings(
                    AdNetworkInitializationMode.valueOf(jsonSettings.optString("init_policy", AdNetworkInitializationMode.INIT_AD_NETWORKS_ON_FIRST_LOAD.name())),
                    jsonSettings.optBoolean("test_mode"));
        }
        JSONObject interstitial = json.optJSONObject("interstitial");
        // Rewarded is required, so a body without it throws JSONException.
        return new MediationInstructions(settings,
                parseWaterfall(json.getJSONObject("rewarded")),
                interstitial == null ? new WaterfallInstructions() : parseWaterfall(interstitial));
    }

    private WaterfallInstructions parseWaterfall(JSONObject json) throws JSONException {
        // LinkedHashMap keeps the sources in the order the JSON keys are iterated.
        Map<String, AdSource> sources = new LinkedHashMap<>();
        JSONObject jsonSources = json.getJSONObject("sources");
        for (Iterator<String> names = jsonSources.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject source = jsonSources.getJSONObject(name);
            // All four keys are required, and network and ad_type must spell an enum constant
            // exactly, for example "ADCOLONY" and "REWARDED_VIDEO".
            sources.put(name, new AdSource(AdNetworkType.valueOf(source.getString("network")),
                    source.getString("app_id"), source.getString("unit_id"), AdType.valueOf(source.getString("ad_type"))));
        }

        List<WaterfallRule> rules = new ArrayList<>();
        JSONArray jsonRules = json.getJSONArray("rules");
        for (int i = 0; i < jsonRules.length(); i++) {
            JSONObject rule = jsonRules.getJSONObject(i);
            // A rule without conditions gets an empty map, which ConditionMatcher treats as
            // matching any params.
            Map<String, String> conditions = new HashMap<>();
            JSONObject jsonConditions = rule.optJSONObject("conditions");
            if (jsonConditions != null) {
                for (Iterator<String> keys = jsonConditions.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    conditions.put(key, jsonConditions.getString(key));
                }
            }
            Map<WaterfallSection, List<String>> waterfall = new HashMap<>();
            JSONObject jsonWaterfall = rule.getJSONObject("waterfall");
            for (Iterator<String> sections = jsonWaterfall.keys(); sections.hasNext(); ) {
                String section = sections.next();
                JSONArray names = jsonWaterfall.getJSONArray(section);
                List<String> sourceNames = new ArrayList<>();
                for (int j = 0; j < names.length(); j++) {
                    sourceNames.add(names.getString(j));
                }
                // Each section key, for example "BIDDING", must be a WaterfallSection name; its
                // list keeps the JSON order of source names.
                waterfall.put(WaterfallSection.valueOf(section), sourceNames);
            }
            rules.add(new WaterfallRule(rule.getInt("id"), conditions, waterfall));
        }
        return new WaterfallInstructions(sources, rules);
    }
}
