package com.box.libaitool.activity.task;

import android.graphics.Bitmap;

public abstract class BackFromSever {
    /**
     * The default of 1 means no rescaling. BackFromSeverTypeNormal scales by its inverse when it
     * is above 0.
     */
    private float scaleToRestore = 1f;



    public abstract Bitmap getResultBmp(Bitmap bmp);
    public abstract float getScale(Bitmap bmp, int enlargeLongSideTo);

    public float getScaleToRestore() {
        return scaleToRestore;
    }

    public void setScaleToRestore(float scaleToRestore) {
        this.scaleToRestore = scaleToRestore;
    }
}
