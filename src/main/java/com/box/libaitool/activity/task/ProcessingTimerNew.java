/*
 * Fires onTimeOut once after a delay given in seconds, calling onTimerStart just before scheduling
 * it through a Handler.
 */
package com.box.libaitool.activity.task;

import android.os.Handler;

public class ProcessingTimerNew {
    public OnTimerStateListener mTimerStateListener;

    public interface OnTimerStateListener {
        void onTimeOut();

        void onTimerStart();

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds it, so onTimeOut runs
     * on that thread.
     */
    private Handler mHandler = new Handler();
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTimerStateListener != null) {
                mTimerStateListener.onTimeOut();
            }
        }
    };

    public void removeTimer() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void setupTimer(int processTime) {
        if (mTimerStateListener != null) {
            mTimerStateListener.onTimerStart();
        }
        // processTime is in seconds: 3 becomes a 3000 ms delay.
        mHandler.postDelayed(mRunnable, processTime * 1000);
    }


    public void setTimerStateListener(OnTimerStateListener mTimerStateListener) {
        this.mTimerStateListener = mTimerStateListener;
    }


}
