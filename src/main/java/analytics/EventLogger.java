package analytics;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's event log: an event name with its properties. No analytics service is reached from
 * here, so events go to Logcat.
 */
public final class EventLogger {

    private static final String TAG = "EventLogger";

    public static void logEvent(String event, JSONObject properties) {
        Log.i(TAG, event + " " + properties);
    }

    public static void logEvent(String event, Map<String, ?> properties) {
        logEvent(event, properties == null ? null : new JSONObject(properties));
    }
}
