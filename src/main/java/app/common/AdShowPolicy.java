package app.common;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.x_2;
import com.applovin.impl.cw;

import helper.ObjectUtils;

import ad.config.AdConfigParser;
import util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public final class AdShowPolicy {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Capacity quadruples below 32 and doubles from there. The +1 lets a zero capacity grow: 0
     * gives 4, 10 gives 44, 32 gives 66.
     */
    public static int newCapacity(int oldCapacity) {
        return (oldCapacity + 1) * (oldCapacity < 32 ? 4 : 2);
    }

    /**
     * A coefficient of 0 gives a and 1 gives b. Values outside 0..1 extrapolate.
     */
    public static float lerp(float a, float b, float coefficient) {
        return a * (1 - coefficient) + b * (coefficient);
    }

    /**
     * The table size is never below 4.
     */
    public static int tableSize(int capacity) {
        return Math.max(4, x_2.a(capacity + 1, 1.0));
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Returns the distance from (x1, y1) to the farthest corner of the rectangle from (0, 0) to
     * (x2, y2). On ties a later corner is taken, with the same value.
     */
    public static float maxDistance(float x1, float y1, float x2, float y2) {
        float d1 = distance(x1, y1, 0, 0);
        float d2 = distance(x1, y1, x2, 0);
        float d3 = distance(x1, y1, x2, y2);
        float d4 = distance(x1, y1, 0, y2);
        float max = d1;
        if (!(max > d2 && max > d3 && max > d4)) {
            if (d2 > d3 && d2 > d4) {
                max = d2;
            } else if (d3 > d4) {
                max = d3;
            } else max = d4;
        }
        return max;
    }

    /**
     * Returns the largest of the three configured rates, used as the 100 percent basis.
     */
    public static int maxRate() {
        int maxRate = AdConfigParser.getIntConfig("SaveIn_Rate");
        int backtime = AdConfigParser.getIntConfig("BackIn_Rate");
        int entertime = AdConfigParser.getIntConfig("ENterIn_Rate");
        if (backtime > maxRate) {
            maxRate = backtime;
        }
        if (entertime > maxRate) {
            maxRate = entertime;
        }
        return maxRate;
    }

    public static Boolean checkRateForKey(String rateKey) {
        int rate = AdConfigParser.getIntConfig(rateKey);
        try {
            // Scales the key's rate to a percent of the largest, so 30 of 60 gives 50. Float
            // division does not throw on a zero maximum: a positive rate then becomes
            // Integer.MAX_VALUE and a zero rate becomes 0.
            rate = (int) (rate * 1.0f / maxRate() * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return passesPercentChance(rate + "");
    }


    /**
     * A missing or non-numeric save count is treated as 0.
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
     * Uses the default locale and time zone, so the daily key changes at local midnight.
     */
    public static String dailyShowKey() {
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String day = sdf.format(new Date(now));
        return KeyBuilder.concat("showcount_", day);
    }

    public static boolean shouldLoadByRate() {
//得到频率
        int rate = maxRate();
        Log.d("partadmob", "checkLoadRate: " + rate);
        return passesPercentChance(rate + "");
    }

    /**
     * A missing or non-numeric stored value restarts the count at 1.
     */
    public static void incrementDailyShowCount(Context ctx) {
        String raw = PrefsHelper.getString(ctx, "intad_config", dailyShowKey());
        int value = 0;
        try {
            value = Integer.parseInt(raw);
        } catch (Exception ignored) {
        }
        value++;
        String newVal = cw.c(value, "");
        PrefsHelper.putString(ctx, "intad_config", dailyShowKey(), newVal);
    }

    /**
     * Mode 3 matches everyone, mode 1 only the first recorded day, and mode 2 only later days. Any
     * other mode matches no one. The first call stores today as that first day.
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
     * The roll is 1 to 100, so "0" never passes and 100 or more always does. Anything but plain
     * digits, including a sign, returns false. Digits beyond int range make parseInt throw.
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

    /**
     * Picks the smallest element type for the size. Values must be read back through
     * getUnsignedElement.
     */
    public static Object newPowerOfTwoArray(int size) {
        if (size < 2 || size > (1 << 30) || Integer.highestOneBit(size) != size) {
            throw new IllegalArgumentException("must be power of 2 between 2^1 and 2^30: " + size);
        } else if (size <= (1 << 8)) {
            return new byte[size];
        } else if (size <= (1 << 16)) {
            return new short[size];
        } else {
            return new int[size];
        }
    }

    public static void clearArray(Object array) {
        if (array instanceof byte[]) {
            Arrays.fill((byte[]) array, (byte) 0);
        } else if (array instanceof short[]) {
            Arrays.fill((short[]) array, (short) 0);
        } else {
            Arrays.fill((int[]) array, 0);
        }
    }

    /**
     * Masks byte and short elements so stored values above 127 or 32767 read back as positive.
     */
    public static int getUnsignedElement(Object array, int index) {
        return (array instanceof byte[]) ? ((byte[]) array)[index] & 0xff
                : (array instanceof short[]) ? ((short[]) array)[index] & 0xffff
                : ((int[]) array)[index];
    }

    public static void setArrayElement(Object array, int index, int value) {
        if (array instanceof byte[]) {
            ((byte[]) array)[index] = (byte) value;
        } else if (array instanceof short[]) {
            ((short[]) array)[index] = (short) value;
        } else {
            ((int[]) array)[index] = value;
        }
    }


    /**
     * Unlinks the entry matching key from its bucket chain, and also matching value unless values
     * is null. Returns that entry's index, or -1 if there is no match. Table and chain links hold
     * index + 1, so 0 ends a chain. Each nexts element packs the hash bits above mask with the
     * next link below it.
     */
    public static int findEntry(
            Object key, Object value, int mask, Object hashTableObj, int[] nexts, Object[] keys, Object[] values) {
        int smearedHash = x_2.i(key);
        int tableIndex = smearedHash & mask;
        // Check table[tableIndex] and the nextInChain links.
        int entryIndex = getUnsignedElement(hashTableObj, tableIndex);
        if (entryIndex == 0) {
            return -1;
        }
        // Only hash bits outside the mask are kept in nexts, so these are compared before calling
        // equal.
        int bitFilterMask = ~mask;
        int maskedHash = smearedHash & bitFilterMask;
        int lastChainEntryIndex = -1;
        do {
            // Stored links are one-based.
            entryIndex--;
            int nextFromCurrent = nexts[entryIndex];
            if ((nextFromCurrent & bitFilterMask) == maskedHash
                    && ObjectUtils.equal(key, keys[entryIndex])
                    && (values == null || ObjectUtils.equal(value, values[entryIndex]))) {
                int nextHead = nextFromCurrent & mask;
                if (lastChainEntryIndex == -1) {
                    // Induce hashTable[tableIndex] = nextIndex.
                    setArrayElement(hashTableObj, tableIndex, nextHead);
                } else {
                    // Induce nexts[lastChainEntryIndex] = nextIndex.
                    nexts[lastChainEntryIndex] = (nexts[lastChainEntryIndex] & bitFilterMask) | nextHead;
                }
                return entryIndex;
            }
            int next = nextFromCurrent & mask;
            if (next == 0) {
                return -1;
            }
            lastChainEntryIndex = entryIndex;
            entryIndex = next;
        } while (true);
    }
}
