package com.bramerel.suit.effecter.interfaces;

import android.graphics.Bitmap;

/**
 * Hears the cut-out's mask (source-sized, alpha = subject) or why it failed.
 */
public interface CutOutResultListener {
    void onCutSuc(Bitmap mask);

    void onCutFail(String error);
}
