/*
 * Plain JUnit tests of WaterfallResolver.resolveWaterfall. A resolver is built from rules that map
 * placement conditions to source names. It must pick the matching rule, or throw
 * MediationException when no rule matches or a rule names an unknown source. In either case the
 * caller's params must stay as they were.
 */
package com.melravo.sdk.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterfallResolverTest {

    private final AdSource shopSource = new AdSource(AdNetworkType.ADCOLONY, "app", "shop-zone", AdType.REWARDED_VIDEO);
    private final AdSource otherSource = new AdSource(AdNetworkType.FAN, "app", "other", AdType.REWARDED_VIDEO);

    /**
     * Only the names "shop" and "other" resolve to sources. The rules go into the first
     * WaterfallInstructions, and the second is empty.
     */
    private WaterfallResolver resolver(WaterfallRule... rules) {
        Map<String, AdSource> sources = new HashMap<>();
        sources.put("shop", shopSource);
        sources.put("other", otherSource);
        return new WaterfallResolver(new MediationInstructions(new AppMediationSettings(),
                new WaterfallInstructions(sources, Arrays.asList(rules)), new WaterfallInstructions()));
    }

    /**
     * Each rule lists source names for the WATERFALL section only.
     */
    private static WaterfallRule rule(int id, Map<String, String> conditions, String... names) {
        return new WaterfallRule(id, conditions, Collections.singletonMap(WaterfallSection.WATERFALL, Arrays.asList(names)));
    }

    @Test
    public void firstMatchingRuleGivesItsSources() {
        Targeting.PlacementParams params = new Targeting.PlacementParams();
        params.put("level", "3");

        // Rule 1 asks for placement "menu" and rule 3 has no conditions. The test expects rule 2,
        // the "shop" rule, to win.
        WaterfallResolver.ResolvedWaterfall resolved = resolver(
                rule(1, Collections.singletonMap("placement", "menu"), "other"),
                rule(2, Collections.singletonMap("placement", "shop"), "shop", "other"),
                rule(3, Collections.emptyMap(), "other"))
                .resolveWaterfall("shop", params, AdType.REWARDED_VIDEO);

        // ruleId is a String, so id 2 is compared as "2".
        assertEquals("2", resolved.ruleId);
        List<AdSource> sources = resolved.waterfall.get(WaterfallSection.WATERFALL);
        assertEquals(Arrays.asList(shopSource, otherSource), sources);
        // Resolving must not add the placement, or anything else, to the caller's params.
        assertEquals(Collections.singletonMap("level", "3"), params);
    }

    @Test
    public void noMatchingRuleOrAnUnknownSourceThrows() {
        // In the first case the only rule wants "menu" while "shop" is asked. In the second the
        // rule matches but names "missing", which has no source.
        WaterfallRule[][] cases = {
                {rule(1, Collections.singletonMap("placement", "menu"), "other")},
                {rule(1, Collections.emptyMap(), "shop", "missing")},
        };
        for (WaterfallRule[] rules : cases) {
            Targeting.PlacementParams params = new Targeting.PlacementParams();
            try {
                resolver(rules).resolveWaterfall("shop", params, AdType.REWARDED_VIDEO);
                fail("resolved without a usable rule");
            } catch (Exception e) {
                assertTrue(e instanceof MediationException);
            }
            // A failed resolve leaves the params empty too.
            assertTrue(params.isEmpty());
        }
    }
}
