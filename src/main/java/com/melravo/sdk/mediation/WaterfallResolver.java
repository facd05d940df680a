/*
 * Picks the waterfall for one ad request. resolveWaterfall temporarily adds the placement name to
 * the targeting parameters. It then takes the interstitial or rewarded instructions and chooses
 * the first rule whose conditions match. Finally it replaces each source name in that rule's
 * sections with its AdSource definition. Every failure, including no matching rule or an unknown
 * source name, surfaces as a MediationException carrying the instructions.
 */
package com.melravo.sdk.mediation;

import com.melravo.sdk.mediation.Targeting.PlacementParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WaterfallResolver {

    private final MediationInstructions instructions;
    private final ConditionMatcher conditionMatcher;

    WaterfallResolver(MediationInstructions instructions) {
        this.instructions = instructions;
        this.conditionMatcher = ConditionMatcher.getInstance();

    }

    ResolvedWaterfall resolveWaterfall(String placement, PlacementParams placementParams, AdType adType) {

        try {

            // Added so rule conditions can match on the placement; the finally block removes it
            // even when resolution throws.
            placementParams.put("placement", placement);
            WaterfallInstructions waterfallInstructions;
            // Any ad type other than INTERSTITIAL uses the rewarded instructions.
            if (adType == AdType.INTERSTITIAL) {

                waterfallInstructions = instructions.getInterstitial();
            } else {
                waterfallInstructions = instructions.getRewarded();
            }

            WaterfallRule selectedRule = (WaterfallRule) findMatchingRule(waterfallInstructions.getRules(), placementParams);
            String ruleId = String.valueOf(selectedRule.getRuleId());
            Map<WaterfallSection, List<String>> sourceNames = selectedRule.getWaterfall();
            Map<WaterfallSection, List<AdSource>> waterfall = new HashMap<>(sourceNames.size());
            for (Map.Entry<WaterfallSection, List<String>> entry : sourceNames.entrySet()) {
                // Order within each section is kept, so source priority follows the rule's list.
                List<AdSource> adSources = new ArrayList<>(entry.getValue().size());
                for (int i = 0; i < entry.getValue().size(); i++) {
                    String source = entry.getValue().get(i);
                    AdSource adSource = waterfallInstructions.getSources().get(source);
                    if (adSource == null) {
                        throw new MediationException(instructions, "Mediation Instructions waterfall references an non-existing adsource named: " + source);
                    }
                    adSources.add(adSource);
                }
                waterfall.put(entry.getKey(), adSources);
            }
            return new ResolvedWaterfall(waterfall, ruleId);
        } catch (Throwable t) {
            // Every throwable, including a MediationException raised above, is wrapped in a new
            // MediationException with the instructions.
            throw sneakyThrow(new MediationException(instructions, t));
        } finally {
            placementParams.remove("placement");
        }
    }

    private Conditional findMatchingRule(List<? extends Conditional> rules, PlacementParams placementParams) {
        // Rules are tried in list order and the first match wins, so a catch-all rule only works
        // as a fallback when it comes last.
        for (Conditional rule : rules) {
            if (conditionMatcher.matches(placementParams, rule.getConditions())) {
                return rule;
            }
        }
        throw sneakyThrow(new MediationException(instructions, "No rule has been matched, is there a default rule?"));
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static class ResolvedWaterfall {
        Map<WaterfallSection, List<AdSource>> waterfall;
        String ruleId;

        public ResolvedWaterfall(Map<WaterfallSection, List<AdSource>> waterfall, String ruleId) {
            this.waterfall = waterfall;
            this.ruleId = ruleId;
        }

    }
}
