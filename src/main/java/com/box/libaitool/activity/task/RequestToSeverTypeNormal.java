/*
 * Computes the factor that shrinks a bitmap to about the given pixel count, stores it in
 * scaleToRequest and returns it.
 */
package com.box.libaitool.activity.task;

import android.graphics.Bitmap;

public class RequestToSeverTypeNormal extends RequestToSever {



    @Override
    public float getScale(Bitmap bitmap, long pixel) {
        if (bitmap == null || bitmap.isRecycled()) return 0;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int pixelCount = height * width;
        float scale = 0;
        if (pixelCount >= pixel) {
            scale = (float) Math.sqrt(pixelCount * 1.0f / pixel);
        } else {
            scale = 1;
        }

        // The extra 0.01 makes the shrunk image fall slightly under the pixel limit.
        scale = scale > 1 ? scale + 0.01f : scale;
        scaleToRequest = 1f / scale;

        return scaleToRequest;
    }


}
