package com.melravo.sdk.mediation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The named ad sources of one ad type and the rules that pick among them.
 */
public class WaterfallInstructions {

    private final Map<String, AdSource> sources;
    private final List<WaterfallRule> rules;

    public WaterfallInstructions() {
        this(new HashMap<>(), new ArrayList<>());
    }

    public WaterfallInstructions(Map<String, AdSource> sources, List<WaterfallRule> rules) {
        this.sources = sources;
        this.rules = rules;
    }

    public Map<String, AdSource> getSources() {
        return sources;
    }

    public List<WaterfallRule> getRules() {
        return rules;
    }
}
