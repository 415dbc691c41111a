package com.box.libaitool.activity.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BackFromSeverTypeNormal extends BackFromSever {


    /**
     * Scales by 1/scale when scale is above 0 and not 1, so a scale of 2 turns 2000x1000 into
     * 1000x500, and 0.5 (a request sent at half size) turns 1000x500 back into 2000x1000. The input
     * is recycled once a distinct bitmap exists, and any exception returns the input.
     */
    @Override
    public Bitmap getResultBmp(Bitmap bmp) {
        try {
            float scale = getScaleToRestore();
            if (scale > 0 && scale != 1) {
                Matrix m = new Matrix();
                float sc = 1.0f / scale;
                m.preScale(sc, sc);
                Bitmap finalBMP = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, false);
                if (finalBMP != null && !finalBMP.isRecycled()) {
                    if (bmp != finalBMP) {
                        bmp.recycle();
                    }
                }
                return finalBMP;

            }
        } catch (Exception e) {

        }

        return bmp;
    }

    @Override
    public float getScale(Bitmap bmp, int enlargeLongSideTo) {
        return getScaleToRestore();
    }
}
