/*
 * Computes the factor for shrinking a bitmap toward pixelsCount pixels, stores it in the inherited
 * scaleToRequest and returns it; a null or recycled bitmap gives 0 and leaves that field as it
 * was.
 */
package com.bramerel.suit.effecter.tasks;

import android.graphics.Bitmap;

import com.box.libaitool.activity.task.RequestToSever;

public class RequestToSeverTypeNormal extends RequestToSever {

    @Override
    public float getScale(Bitmap bitmap, long pixelsCount) {
        if (bitmap == null) {
            return 0;
        }
        if (bitmap.isRecycled()) {
            return 0;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int bpic = w * h;
        float pScale;
        // E.g. 4000×3000 = 12,000,000 pixels with pixelsCount 3,000,000: sqrt(4) = 2, plus 0.01 is
        // 2.01, so the scale is about 0.4975 and lands just under the target.
        if (bpic >= pixelsCount) {
            pScale = (float) Math.sqrt(bpic * 1.0f / pixelsCount);
        } else {
            pScale = 1.f;
        }
        if (pScale > 1) {
            pScale += 0.01f;
        }
        scaleToRequest = 1.f / pScale;
        return scaleToRequest;
    }
}
