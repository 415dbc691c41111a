package com.bramerel.suit.effecter.interfaces;

import android.graphics.Bitmap;

import org.cyvirix.aiimage.AIImageError;

/**
 * Hears the outcome of one AI styling run of AIProcess.
 */
public interface EnhanceProcessListener {
    void onImageProcessFailed(AIImageError error, AIImageError.AIImageErrorCode code, long processId, boolean isCancelled);

    void onImageProcessed(Bitmap bitmap, long processId, boolean isCancelled);
}
