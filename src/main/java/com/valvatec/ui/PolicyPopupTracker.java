package com.valvatec.ui;

import java.util.HashMap;

import analytics.EventLogger;
import config.RemoteConfig;

public final class PolicyPopupTracker {
    /**
     * Start empty rather than null, so readers need no null check.
     */
    public static String cachedUrl = "";
    public static String cachedTitle = "";

    /** The terms and privacy pages, on the app's server. */
    public static String termsUrl = RemoteConfig.getInstance().getString("server_base_url") + "terms.html";
    public static String privacyUrl = RemoteConfig.getInstance().getString("server_base_url") + "privacy.html";

    // Reports a "policypop" event with the given policy action
    public static void trackPolicy(String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put("policy", action);
        EventLogger.logEvent("policypop", params);
    }
}
