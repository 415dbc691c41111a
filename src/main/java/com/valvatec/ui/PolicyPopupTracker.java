package com.valvatec.ui;

import java.util.HashMap;
import java.util.LinkedHashMap;

import analytics.EventLogger;
import factory.InstanceFactory;

public final class PolicyPopupTracker implements InstanceFactory {
    /**
     * Start empty rather than null, so readers need no null check.
     */
    public static String cachedUrl = "";
    public static String cachedTitle = "";

    // Reports a "policypop" event with the given policy action
    public static void trackPolicy(String str) {
        HashMap<String, String> params = new HashMap<>();
        params.put("policy", str);
        EventLogger.logEvent("policypop", params);
    }

    @Override
    public Object construct() {
        // Each call returns a new, empty map that keeps insertion order.
        return new LinkedHashMap<>();
    }
}
