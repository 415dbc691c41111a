/*
 * Base for turning a server's output bitmap into the app's result: subclasses supply getScale and
 * getResultBmp, and the caller sets scaleToRestore, which defaults to 1, before getResultBmp.
 */
package com.bramerel.suit.effecter.tasks;

import android.graphics.Bitmap;

public abstract class BackFromSever {
    private float scaleToRestore = 1;
    /**
     * 获取倍数
     *
     * @param areaRatio   标准块的面积
     */
    public abstract float getScale(Bitmap originalBmp, int areaRatio);

    public float getScaleToRestore() {
        return scaleToRestore;
    }

    public void setScaleToRestore(float scaleToRestore) {
        this.scaleToRestore = scaleToRestore;
    }

    public abstract Bitmap getResultBmp(Bitmap procBitmap);

}
