package com.bramerel.suit.effecter.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main looper for the cut-out request: after TIME_MS it marks itself up
 * and tells its listener, unless cancelled first. May be started from any thread.
 */
public final class TimeRunnable implements Runnable {
    /** Longer than the cut-out request's own 10 s timeout. */
    public static final long TIME_MS = 15000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final ITimeDone done;
    private volatile boolean timeUp;

    private TimeRunnable(ITimeDone done) {
        this.done = done;
    }

    public static TimeRunnable go(ITimeDone done) {
        TimeRunnable runnable = new TimeRunnable(done);
        HANDLER.postDelayed(runnable, TIME_MS);
        return runnable;
    }

    public static void cancel(TimeRunnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    public boolean isTimeUp() {
        return timeUp;
    }

    @Override
    public void run() {
        timeUp = true;
        done.iTimeDone();
    }

    public interface ITimeDone {
        void iTimeDone();
    }
}
