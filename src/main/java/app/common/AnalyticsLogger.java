package app.common;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Events that carry only a name, and category/key/value events.
 */
public final class AnalyticsLogger {

    public static void logEvent(Context context, String name) {
        FirebaseAnalytics.getInstance(context).logEvent(name, null);
    }

    public static void sendEvent(String category, String key, String value) {
        Log.i("AnalyticsLogger", category + " " + key + "=" + value);
    }
}
