/*
 * Holds static helpers for a create dialog: percentage rolls that decide flags, and two counters
 * kept in the private create_dialog SharedPreferences file.
 */
package image.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public final class CreateDialogStats {

    public static boolean rollPercent(String percentStr) {
        try {
            int percent = Integer.parseInt(percentStr);
            // nextInt(100) + 1 gives 1 to 100, so a percent of 30 passes for 30 of the 100 values;
            // 0 or less never passes, and 100 or more always does.
            if (new Random().nextInt(100) + 1 <= percent) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // Text that is null or not a number never passes.
            return false;
        }
    }

    /** "true" is on; a number is the chance in percent, as rollPercent takes it; anything else is off. */
    public static boolean parseFlag(String flag) {
        return "true".equalsIgnoreCase(flag) || rollPercent(flag);
    }

    public static void incrementClickCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("create_dialog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A missing counter starts at 0. The read and the write are separate steps, and commit
        // writes synchronously; its success result is ignored.
        editor.putInt("click_create_times", preferences.getInt("click_create_times", 0) + 1);
        editor.commit();
    }

    public static void incrementShowCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("create_dialog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("show_create_dialog_times", preferences.getInt("show_create_dialog_times", 0) + 1);
        editor.commit();
    }
}
