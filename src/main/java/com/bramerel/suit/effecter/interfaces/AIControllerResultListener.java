package com.bramerel.suit.effecter.interfaces;

import android.graphics.Bitmap;

import com.bramerel.suit.effecter.resource.AIItem;

import org.cyvirix.aiimage.AIImageError;

/**
 * Hears how AI styling and cut-out went: onAISuc first, then onCutOutSuc or onCutOutFail; or
 * onAIFail. Paths are those of the cached files, null when saving failed.
 */
public interface AIControllerResultListener {
    void onAIFail(AIImageError error, AIImageError.AIImageErrorCode code);

    void onAISuc(AIItem item, Bitmap bitmap, String path);

    /** Code 0: cache-only run found no mask; 1: the cut-out failed. */
    void onCutOutFail(int code);

    void onCutOutSuc(Bitmap mask, String path);
}
