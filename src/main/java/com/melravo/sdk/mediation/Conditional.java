/*
 * Something whose use depends on key/value conditions, as WaterfallRule's does.
 */
package com.melravo.sdk.mediation;

import java.util.Map;

public interface Conditional {

    Map<String, String> getConditions();
}
