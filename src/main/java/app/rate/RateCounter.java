/*
 * Reads and updates counters in the private "rate_prefs" file that RatePrompt uses to decide when
 * to show the rating dialog.
 */
package app.rate;

import android.content.Context;
import android.content.SharedPreferences;

public final class RateCounter {

    public static void incrementInshareCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first call stores 1.
        int cacheInshareCount = prefs.getInt("rate_inshare_count", 0);
        SharedPreferences.Editor editor = context.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).edit();
        editor.putInt("rate_inshare_count", cacheInshareCount + 1);
        editor.commit();
    }

    public static int getDayShowCount(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);
        // Returns 0 until RatePrompt has shown the dialog at least once.
        return prefs.getInt("rate_day_show_count", 0);
    }
}
