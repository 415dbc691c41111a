package com.bramerel.suit.effecter.utils.multi;

/**
 * Hears one zip task of CutMultipleTaskUtil, on the main thread.
 */
public interface CutTaskCallback {
    void start();

    /** Bytes fetched so far of max. */
    void progress(int cur, int max);

    /** The zip is unpacked. */
    void down();

    void failed();
}
