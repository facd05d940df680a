package com.melravo.sdk.mediation;

import java.util.HashMap;

public class Targeting {

    /**
     * What the app tells of the place an ad is shown in, matched against rule conditions.
     */
    public static class PlacementParams extends HashMap<String, String> {
    }
}
