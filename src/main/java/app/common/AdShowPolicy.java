/*
 * Decides whether to load or show an ad by combining integer settings from AdConfigParser with
 * counters kept as strings in PrefsHelper's "intad_config" store. Random gates all go through
 * passesPercentChance, which takes a percentage as text. maxRate supplies the largest of three
 * configured rates, and checkRateForKey scales one rate against it. Callers bump savecount and the
 * per-day count after each event, and hasReachedFirstShow and matchesUserSegment read stored
 * values back; stored counters that are missing or unparsable count as zero.
 */
package app.common;

import android.content.Context;
import android.util.Log;

import ad.config.AdConfigParser;
import util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public final class AdShowPolicy {
    /**
     * Returns the largest of the three configured rates. checkRateForKey uses it as the 100%
     * reference, and shouldLoadByRate uses it directly as a percentage.
     */
    public static int maxRate() {
        int maxRate = AdConfigParser.getIntConfig("SaveIn_Rate");
        int backRate = AdConfigParser.getIntConfig("BackIn_Rate");
        int enterRate = AdConfigParser.getIntConfig("ENterIn_Rate");
        if (backRate > maxRate) {
            maxRate = backRate;
        }
        if (enterRate > maxRate) {
            maxRate = enterRate;
        }
        return maxRate;
    }

    /**
     * Turns the key's rate into a share of the largest rate, so the largest one always passes; for
     * example a rate of 30 against a maximum of 60 becomes 50, a 50% chance.
     */
    public static Boolean checkRateForKey(String rateKey) {
        int rate = AdConfigParser.getIntConfig(rateKey);
        try {
            rate = (int) (rate * 1.0f / maxRate() * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return passesPercentChance(rate + "");
    }


    /**
     * A missing or non-numeric savecount is read as 0, so a firstshow setting of 0 passes before
     * anything has been counted.
     */
    public static boolean hasReachedFirstShow(Context context) {
        int firstshow = AdConfigParser.getIntConfig("AllInter_firstshow");
        String savecount = PrefsHelper.getString(context, "intad_config", "savecount");
        int scount = 0;
        try {
            scount = Integer.parseInt(savecount);
        } catch (Exception e) {
        }
        return scount >= firstshow;
    }

    public static void recordShowTime(Context ctx) {
        PrefsHelper.putString(ctx, "intad_config", "lastshowtime", System.currentTimeMillis() + "");
    }

    /**
     * The key carries the local calendar day, so the count starts over from zero on a new day
     * without any reset.
     */
    public static String dailyShowKey() {
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String day = sdf.format(new Date(now));
        return "showcount_" + day;
    }

    public static boolean shouldLoadByRate() {
//得到频率
        int rate = maxRate();
        Log.d("partadmob", "checkLoadRate: " + rate);
        return passesPercentChance(rate + "");
    }

    public static void incrementDailyShowCount(Context ctx) {
        String raw = PrefsHelper.getString(ctx, "intad_config", dailyShowKey());
        int value = 0;
        try {
            value = Integer.parseInt(raw);
        } catch (Exception ignored) {
        }
        value++;
        PrefsHelper.putString(ctx, "intad_config", dailyShowKey(), String.valueOf(value));
    }

    /**
     * Mode 3 admits everyone, mode 1 only users whose first stored date is today, mode 2 only
     * users first seen on an earlier day, and any other mode nobody.
     */
    public static boolean matchesUserSegment(Context ctx) {
        int mode = AdConfigParser.getIntConfig("Allinter_user");
        if (mode == 3) {
            return true;
        }
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        String prefsDate = PrefsHelper.getString(ctx, "temp", "firstdate");
        boolean newToday;
        // The first call ever records today as the first date, so that user counts as new for the
        // rest of the day.
        if (prefsDate == null) {
            newToday = true;
            try {
                PrefsHelper.putString(ctx, "temp", "firstdate", today);
            } catch (Exception ignored) {
            }
        } else {
            newToday = today.equals(prefsDate);
        }
        if (mode == 1) {
            return newToday;
        }
        if (mode == 2) {
            return !newToday;
        }
        return false;
    }

    public static void incrementSaveCount(Context ctx) {
        String raw = PrefsHelper.getString(ctx, "intad_config", "savecount");
        int value = 0;
        try {
            value = Integer.parseInt(raw);
        } catch (Exception ignored) {
        }
        value++;
        PrefsHelper.putString(ctx, "intad_config", "savecount", value + "");
    }

    /**
     * The roll is uniform over 1 to 100, so "0" never passes and "100" or more always passes. A
     * negative or non-numeric string fails because the pattern allows digits only.
     */
    public static Boolean passesPercentChance(String percentStr) {
        boolean isNumeric = percentStr != null && percentStr.matches("^\\d+$");
        if (!isNumeric) {
            return Boolean.FALSE;
        }
        Random rng = new Random();
        int roll = rng.nextInt(100) + 1;
        int targetPercent = Integer.parseInt(percentStr);
        return roll <= targetPercent;
    }
}
