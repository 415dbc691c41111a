/*
 * Draws five five-pointed stars in equal cells across the view's width and turns a tap into a
 * rating of one to five. onTouchEvent stores the rating in selected, redraws, then calls the
 * listener, and onDraw fills the first selected stars amber and the rest light grey. selected
 * starts at 0, so no star is filled before the first tap.
 */
package com.miribex.face.rate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars in a row; a tap on the n-th star selects n stars and tells the listener.
 */
public class StarAnimView extends View {

    public interface OnStarSelectedListener {
        void onStarSelected(int stars);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private OnStarSelectedListener listener;
    private int selected;

    public StarAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStarSelectedListener(OnStarSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a finger counts, and a width of zero before layout would divide by zero
        // below.
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // The tap's share of the width picks the cell: at width 500, x 230 gives 2.3,
            // truncated to 2, plus 1 is star 3; x at or past the right edge would give 6 and is
            // clamped to 5.
            selected = Math.max(1, Math.min(5, (int) (event.getX() * 5 / getWidth()) + 1));
            invalidate();
            if (listener != null) {
                listener.onStarSelected(selected);
            }
        }
        // Taking every event, ACTION_DOWN included, is what lets the later ACTION_UP reach this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        // Using 45% of the smaller of cell width and view height leaves a margin around each star.
        float radius = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < 5; i++) {
            star.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points 36 degrees apart, starting straight up, alternate between the outer
                // radius and an inner one of 45% of it to trace the star.
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.45f;
                float x = cell * (i + 0.5f) + (float) (r * Math.cos(angle));
                float y = getHeight() / 2f + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setColor(i < selected ? Color.rgb(255, 193, 7) : Color.LTGRAY);
            canvas.drawPath(star, paint);
        }
    }
}
