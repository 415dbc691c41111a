package com.box.libaitool.activity.task;

import android.graphics.Bitmap;

public class RequestToSeverTypeNormal extends RequestToSever {



    @Override
    public float getScale(Bitmap bitmap, long pixel) {
        if (bitmap == null || bitmap.isRecycled()) return 0;
        // w holds the height and h the width, but only their product is used.
        int w = bitmap.getHeight();
        int h = bitmap.getWidth();
        int aceHeight = w * h;
        float scale = 0;
        if (aceHeight >= pixel) {
            scale = (float) Math.sqrt(aceHeight * 1.0f / pixel);
        } else {
            scale = 1;
        }

        scale = scale > 1 ? scale + 0.01f : scale;
        scaleToRequest = 1f / scale;

        return scaleToRequest;
    }


}
