package com.bramerel.editor.toonplay.cartoonphoto.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The crop image moved by gestures: the fingers' centre pans it, a pinch zooms it. When the last
 * finger lifts, the image wraps back to cover the crop frame, zooming back to the max scale first
 * if the pinch went past it.
 */
public class GestureCropImageView extends CropImageView {
    private final ScaleGestureDetector scaleDetector;
    private boolean scaleEnabled = true;
    private float lastFocusX, lastFocusY;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                currentMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                updateImage();
                return true;
            }
        });
        // A double tap and drag would both pan and zoom, so only pinches zoom.
        scaleDetector.setQuickScaleEnabled(false);
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /** Rotation is not supported (getCurrentAngle stays 0), so there is nothing to switch. */
    public void setRotateEnabled(boolean rotateEnabled) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getViewBitmap() == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancelAnimations();
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        // The centre of the fingers still down; a finger going down or up only moves the anchor.
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (action != MotionEvent.ACTION_POINTER_UP || i != event.getActionIndex()) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float focusX = sumX / count, focusY = sumY / count;
        if (action == MotionEvent.ACTION_MOVE) {
            currentMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
            updateImage();
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getCurrentScale() > getMaxScale()) {
                zoomImageToPosition(getMaxScale(), cropRect.centerX(), cropRect.centerY());
            } else {
                setImageToWrapCropBounds(true);
            }
        }
        return true;
    }
}
