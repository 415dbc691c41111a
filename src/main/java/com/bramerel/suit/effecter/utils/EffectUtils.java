package com.bramerel.suit.effecter.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class EffectUtils {

    /** The box round the mask's visible pixels; see CutPasteUtils.acquireMaskRect. */
    public static Rect getMaskRect(Bitmap mask) {
        return CutPasteUtils.acquireMaskRect(mask);
    }
}
