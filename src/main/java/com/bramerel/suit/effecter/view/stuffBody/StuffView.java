package com.bramerel.suit.effecter.view.stuffBody;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bramerel.suit.effecter.view.PosterView;

/**
 * "stuff_body": the person shows only through the opaque part of the {@code mask} image, between
 * background and foreground (format in IEffectInterface).
 */
public class StuffView extends PosterView {

    private Bitmap mask;
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public StuffView(Context context) {
        super(context);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void configWithJson(String dirPath, String viewJson) {
        super.configWithJson(dirPath, viewJson);
        mask = load("mask");
    }

    @Override
    protected void drawBody(Canvas canvas, int w, int h) {
        // The layer keeps DST_IN to the person alone, not the background under it.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.drawBody(canvas, w, h);
        if (mask != null) {
            canvas.drawBitmap(mask, null, new RectF(0, 0, w, h), maskPaint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mask != null) {
            mask.recycle();
            mask = null;
        }
    }
}
