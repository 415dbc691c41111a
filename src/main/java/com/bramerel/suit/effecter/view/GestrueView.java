/*
 * Zooms the image between 1x and 4x by pinching, through the view's own scale, and pans it with
 * one finger while zoomed, through its translation. After every zoom or drag, moveBy clamps the
 * translation so the scaled view still covers its own bounds.
 */
package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The result picture: pinch to zoom (1x to 4x), drag to move while zoomed.
 */
public class GestrueView extends ImageView {

    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public GestrueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the current one times the pinch factor, held to 1..4: 3.8 * 1.1
                // = 4.18 becomes 4.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // Re-clamps the translation for the new scale, so zooming back to 1x sets the
                // limit to 0 and snaps the picture back to the centre.
                moveBy(0, 0);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // rawX/rawY: the view's own coordinates move with the translation.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress() && getScaleX() > 1f) {
            // Drags only with one finger, outside a pinch and while zoomed in; at 1x the limits
            // are 0, so any move would be undone anyway.
            moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
        }
        // The last position is stored on every event, DOWN included, so the first MOVE's delta
        // starts from where the finger touched.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Moves the picture, keeping the zoomed picture over the whole view. */
    private void moveBy(float dx, float dy) {
        // The limit is half the extra size: a 400 px wide view at 2x may move 200 px either way.
        float maxX = (getScaleX() - 1f) * getWidth() / 2, maxY = (getScaleY() - 1f) * getHeight() / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }
}
