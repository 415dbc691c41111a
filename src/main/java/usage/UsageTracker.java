package usage;

import android.content.Context;
import android.util.Log;

/**
 * Counts the use of a feature (screen entered, image saved).
 */
public final class UsageTracker {

    public static void track(Context context, String action, String feature) {
        Log.i("UsageTracker", action + " " + feature);
    }
}
