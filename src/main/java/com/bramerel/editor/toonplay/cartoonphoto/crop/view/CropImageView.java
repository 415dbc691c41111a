package com.bramerel.editor.toonplay.cartoonphoto.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cropcallback.CropBoundsChangeListener;

/**
 * The image under the crop frame. The bitmap is drawn through a matrix of scale and translation
 * only (no rotation). cropRect is the frame of targetAspectRatio centred in the view, and the
 * image is fitted and wrapped so that it covers the frame.
 */
public class CropImageView extends ImageView {
    /** Width / height of the crop frame; 0 or less lets the frame fill the view. */
    public float targetAspectRatio;
    public Runnable wrapCropBoundsRunnable;
    public Runnable zoomImageRunnable;
    /** The displayed image's corners in view coordinates: left-top, right-top, right-bottom, left-bottom. */
    public final float[] currentImageCorners = new float[8];
    /** The crop frame in view coordinates. */
    public final RectF cropRect = new RectF();
    public int maxResultImageSizeX;
    public int maxResultImageSizeY;

    protected final Matrix currentMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private CropBoundsChangeListener cropBoundsChangeListener;
    private int maxBitmapSize;
    private float maxScaleMultiplier = 10;
    private long wrapAnimDuration = 500;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The largest rect of the ratio (width / height) centred in the view's area inside its padding;
     * a ratio of 0 or less gives the whole area. CropImageView and OverlayView both use it, so
     * they show the same frame.
     */
    static void computeCropRect(View view, float ratio, RectF out) {
        float left = view.getPaddingLeft(), top = view.getPaddingTop();
        float width = view.getWidth() - left - view.getPaddingRight();
        float height = view.getHeight() - top - view.getPaddingBottom();
        float w = width, h = height;
        if (ratio > 0 && width > 0 && height > 0) {
            if (width / height > ratio) {
                w = height * ratio;
            } else {
                h = width / ratio;
            }
        }
        out.set(left + (width - w) / 2, top + (height - h) / 2, left + (width + w) / 2, top + (height + h) / 2);
    }

    /** Shows the bitmap, first scaled down to the max bitmap size if one is set. */
    public void setCropBitmap(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxBitmapSize > 0 && longest > maxBitmapSize) {
            float scale = (float) maxBitmapSize / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        this.bitmap = bitmap;
        fitImage();
    }

    public Bitmap getViewBitmap() {
        return bitmap;
    }

    /** Sets the frame's ratio, fits the image to cover the new frame and tells the listener. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        fitImage();
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
        }
    }

    /** View pixels per bitmap pixel. */
    public float getCurrentScale() {
        float[] values = new float[9];
        currentMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Always 0: the image is never rotated. */
    public float getCurrentAngle() {
        return 0;
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        this.cropBoundsChangeListener = listener;
    }

    /** The longest side a bitmap is shown at; 0 keeps bitmaps as they come. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    /** The max zoom, as a multiple of the smallest scale that covers the frame. */
    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        this.wrapAnimDuration = duration;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    /** Scales the image up and moves it the least needed so that it covers the crop frame. */
    public void setImageToWrapCropBounds(boolean animate) {
        if (bitmap != null && !cropRect.isEmpty()) {
            wrapCropBoundsRunnable = animateTo(wrapped(1, 0, 0), animate);
        }
    }

    /** Zooms, animated, to the given scale around (x, y), ending with the crop frame covered. */
    protected void zoomImageToPosition(float scale, float x, float y) {
        if (bitmap != null && !cropRect.isEmpty()) {
            zoomImageRunnable = animateTo(wrapped(scale / getCurrentScale(), x, y), true);
        }
    }

    /** The smallest scale at which the image covers the crop frame. */
    protected float getMinScale() {
        return Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    protected float getMaxScale() {
        return getMinScale() * maxScaleMultiplier;
    }

    protected void cancelAnimations() {
        removeCallbacks(wrapCropBoundsRunnable);
        removeCallbacks(zoomImageRunnable);
    }

    /** Maps the bitmap's corners through the matrix and redraws. */
    protected void updateImage() {
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            currentMatrix.mapPoints(currentImageCorners, new float[]{0, 0, w, 0, w, h, 0, h});
        }
        invalidate();
    }

    /** Recomputes the frame and scales the image to just cover it, centred on it. */
    private void fitImage() {
        cancelAnimations();
        computeCropRect(this, targetAspectRatio, cropRect);
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        float scale = getMinScale();
        currentMatrix.setScale(scale, scale);
        currentMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                cropRect.centerY() - bitmap.getHeight() * scale / 2);
        updateImage();
    }

    /** The current matrix zoomed around (px, py), then scaled up and moved to cover the frame. */
    private Matrix wrapped(float zoom, float px, float py) {
        Matrix target = new Matrix(currentMatrix);
        target.postScale(zoom, zoom, px, py);
        RectF bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF image = new RectF();
        target.mapRect(image, bitmapRect);
        float grow = Math.max(cropRect.width() / image.width(), cropRect.height() / image.height());
        if (grow > 1) {
            target.postScale(grow, grow, cropRect.centerX(), cropRect.centerY());
            target.mapRect(image, bitmapRect);
        }
        target.postTranslate(shift(image.left, image.right, cropRect.left, cropRect.right),
                shift(image.top, image.bottom, cropRect.top, cropRect.bottom));
        return target;
    }

    /** How far an image span must move along one axis to cover the frame's span. */
    private static float shift(float imageStart, float imageEnd, float frameStart, float frameEnd) {
        if (imageStart > frameStart) {
            return frameStart - imageStart;
        }
        return imageEnd < frameEnd ? frameEnd - imageEnd : 0;
    }

    /** Sets the matrix at once, or returns the posted runnable that moves it there over the wrap duration. */
    private Runnable animateTo(Matrix target, boolean animate) {
        cancelAnimations();
        if (!animate) {
            currentMatrix.set(target);
            updateImage();
            return null;
        }
        Runnable animation = new MatrixAnimation(target);
        post(animation);
        return animation;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitImage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, currentMatrix, bitmapPaint);
        }
    }

    /** Moves the matrix values from the current ones to the target's, easing out, a step every 16 ms. */
    private class MatrixAnimation implements Runnable {
        private final float[] from = new float[9];
        private final float[] to = new float[9];
        private final long start = SystemClock.uptimeMillis();

        MatrixAnimation(Matrix target) {
            currentMatrix.getValues(from);
            target.getValues(to);
        }

        @Override
        public void run() {
            float t = Math.min(1, (SystemClock.uptimeMillis() - start) / (float) Math.max(1, wrapAnimDuration));
            float eased = 1 - (1 - t) * (1 - t) * (1 - t);
            float[] values = new float[9];
            for (int i = 0; i < 9; i++) {
                values[i] = from[i] + (to[i] - from[i]) * eased;
            }
            currentMatrix.setValues(values);
            updateImage();
            if (t < 1) {
                postDelayed(this, 16);
            }
        }
    }
}
