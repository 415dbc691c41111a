package com.bramerel.suit.effecter.tasks;

import android.graphics.Bitmap;

/**
 * Scales a photo down before it goes to the AI server; getScale sets scaleToRequest.
 */
public abstract class RequestToSever {
    protected float scaleToRequest = 1;

    /** The factor that brings the bitmap within pixelsCount pixels, 0 for no bitmap. */
    public abstract float getScale(Bitmap bitmap, long pixelsCount);

    /** The bitmap scaled by scaleToRequest, at least 1 px a side. */
    public Bitmap getScaledBmp(Bitmap bitmap) {
        int w = Math.max(1, Math.round(bitmap.getWidth() * scaleToRequest));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scaleToRequest));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
