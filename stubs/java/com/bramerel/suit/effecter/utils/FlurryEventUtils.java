package com.bramerel.suit.effecter.utils;

import android.util.Log;

/**
 * Stand-in for the Flurry analytics wrapper: an event with one parameter and its value goes to
 * Logcat, nothing else.
 */
public class FlurryEventUtils {

    public static void sendFlurryEvent(String event, String key, String value) {
        Log.i("FlurryEvent", event + " " + key + "=" + value);
    }
}
