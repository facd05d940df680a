package com.melravo.sdk.mediation;

import java.util.Map;

class ConditionMatcher {

    private static final ConditionMatcher instance = new ConditionMatcher();

    static ConditionMatcher getInstance() {
        return instance;
    }

    /**
     * True when every condition's key has that value in the params; no conditions match anything.
     */
    boolean matches(Map<String, String> params, Map<String, String> conditions) {
        for (Map.Entry<String, String> condition : conditions.entrySet()) {
            if (!condition.getValue().equals(params.get(condition.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
