package com.valvatec.ui;

import java.util.HashMap;

import analytics.EventLogger;

public final class PolicyPopupTracker {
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
}
