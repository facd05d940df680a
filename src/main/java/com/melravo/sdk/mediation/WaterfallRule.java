package com.melravo.sdk.mediation;

import java.util.List;
import java.util.Map;

/**
 * The waterfall to use when all of the rule's conditions match the placement params.
 */
public class WaterfallRule implements Conditional {

    private final int ruleId;
    private final Map<String, String> conditions;
    private final Map<WaterfallSection, List<String>> waterfall;

    public WaterfallRule(int ruleId, Map<String, String> conditions, Map<WaterfallSection, List<String>> waterfall) {
        this.ruleId = ruleId;
        this.conditions = conditions;
        this.waterfall = waterfall;
    }

    public int getRuleId() {
        return ruleId;
    }

    @Override
    public Map<String, String> getConditions() {
        return conditions;
    }

    /**
     * Source names per section.
     */
    public Map<WaterfallSection, List<String>> getWaterfall() {
        return waterfall;
    }
}
