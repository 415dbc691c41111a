package cn.thinkingdata.analytics;

import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the ThinkingData SDK: one random id for this process; third-party sharing is
 * only logged.
 */
public final class TDAnalytics {

    private static final String DISTINCT_ID = UUID.randomUUID().toString();

    public static String getDistinctId() {
        return DISTINCT_ID;
    }

    public static void enableThirdPartySharing(int type, Object params) {
        Log.i("TDAnalytics", "third-party sharing " + type);
    }
}
