/*
 * Draws a progress ring: a faint full circle with an opaque arc over it that grows clockwise from
 * the top, and each setProgress call clamps the share to 0..1 and redraws the view.
 */
package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A download ring: a faint full circle with an arc over it for the progress. */
public class CutCircularProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CutCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp turned into pixels, so at density 2 it is 6 px wide.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Sets the share done, 0..1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the stroke inside the view; without it the
        // outer half of the ring would be clipped at the edges.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0x55FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFFFFFFFF);
        // The arc starts at -90 degrees (the top) and sweeps 360 times the share, so 0.25 draws a
        // quarter ring from 12 to 3 o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
