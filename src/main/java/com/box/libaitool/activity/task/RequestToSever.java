package com.box.libaitool.activity.task;

import android.graphics.Bitmap;

/**
 * Shrinks a photo before it goes to the AI server; subclasses pick the scale.
 */
public abstract class RequestToSever {
    protected float scaleToRequest = 1f;

    public abstract float getScale(Bitmap bitmap, long pixel);

    /** The bitmap scaled by the last computed scale, at least 1 px each way. */
    public Bitmap getScaledBmp(Bitmap bitmap) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scaleToRequest));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scaleToRequest));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
