/*
 * Draws the crop frame over the image from cropViewRect, which CropImageView.computeCropRect fills
 * on each ratio change and resize, so both views show the same frame. Each draw dims everything
 * outside the frame, or outside the oval inscribed in it when the circle layer is on, then draws
 * the grid and, if the frame is shown, its outline and inward-pointing corner marks.
 */
package com.bramerel.editor.toonplay.cartoonphoto.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cropcallback.OverlayViewChangeListener;

/**
 * The crop frame drawn over the image: the dimmed area outside it, the frame with thicker corners
 * and the grid. The frame is the one CropImageView computes for the same ratio.
 */
public class OverlayView extends View {
    /** Kept for the owner; the frame cannot be dragged, it only follows setTargetAspectRatio. */
    public boolean freestyleCropEnabled;
    /**
     * Color filled by drawColor over the area outside the frame.
     */
    public int dimmedColor;
    /** Outlines the frame when the dimmed layer is a circle. */
    public final Paint dimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean showCropFrame = true;
    public boolean showCropGrid = true;
    /** Inner grid lines across and down the frame. */
    public int gridRowCount = 2;
    public int gridColumnCount = 2;

    private final RectF cropViewRect = new RectF();
    private final Path framePath = new Path();
    private float targetAspectRatio;
    private boolean circleDimmedLayer;
    private OverlayViewChangeListener overlayViewChangeListener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The outline paints stroke; gridPaint only draws lines, so its style does not matter.
        dimmedPaint.setStyle(Paint.Style.STROKE);
        framePaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStyle(Paint.Style.STROKE);
    }

    /** Sets the frame's ratio (width / height), centred as in CropImageView. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        // Needs the view's size; before layout the rect comes out empty, and onSizeChanged
        // recomputes it once the size is known.
        CropImageView.computeCropRect(this, targetAspectRatio, cropViewRect);
        invalidate();
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        this.overlayViewChangeListener = listener;
    }

    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        this.freestyleCropEnabled = freestyleCropEnabled;
    }

    public void setDimmedColor(int dimmedColor) {
        this.dimmedColor = dimmedColor;
        invalidate();
    }

    /** Dims around an oval in the frame instead of around the frame itself. */
    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        cornerPaint.setColor(color);
        invalidate();
    }

    /** The corners are drawn three times as thick as the frame. */
    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        cornerPaint.setStrokeWidth(width * 3);
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        this.gridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        this.gridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on each resize so the frame keeps its ratio; a ratio set before layout takes
        // effect here.
        CropImageView.computeCropRect(this, targetAspectRatio, cropViewRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = cropViewRect;
        // No frame exists before the first layout, so nothing is drawn.
        if (r.isEmpty()) {
            return;
        }
        framePath.reset();
        if (circleDimmedLayer) {
            framePath.addOval(r, Path.Direction.CW);
        } else {
            framePath.addRect(r, Path.Direction.CW);
        }
        canvas.save();
        // Clipping out the frame path limits drawColor to the area outside it, leaving the image
        // inside undimmed.
        canvas.clipOutPath(framePath);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (circleDimmedLayer) {
            // dimmedPaint is a stroke, so this draws the oval's outline over the dimmed area.
            canvas.drawOval(r, dimmedPaint);
        }
        if (showCropGrid) {
            for (int i = 1; i <= gridRowCount; i++) {
                // The lines split the frame into equal bands: with 2 rows and a 300 px tall frame
                // they fall 100 and 200 px below its top.
                float y = r.top + r.height() * i / (gridRowCount + 1);
                canvas.drawLine(r.left, y, r.right, y, gridPaint);
            }
            for (int i = 1; i <= gridColumnCount; i++) {
                float x = r.left + r.width() * i / (gridColumnCount + 1);
                canvas.drawLine(x, r.top, x, r.bottom, gridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(r, framePaint);
            // Corner arms are 16 dp long but at most half the shorter side, so opposite arms never
            // overlap; at density 3.0 a 60 px wide frame gets 30 px arms instead of 48.
            float len = Math.min(getResources().getDisplayMetrics().density * 16, Math.min(r.width(), r.height()) / 2);
            float[] xs = {r.left, r.right, r.right, r.left};
            float[] ys = {r.top, r.top, r.bottom, r.bottom};
            // The path held the dimming shape, so it is reset before the corners are added.
            framePath.reset();
            for (int i = 0; i < 4; i++) {
                // Corners run left-top, right-top, right-bottom, left-bottom; each mark starts at
                // the end of its horizontal arm, which points into the frame, goes to the corner,
                // then along the vertical arm, also pointing inward.
                framePath.moveTo(xs[i] + (i == 0 || i == 3 ? len : -len), ys[i]);
                framePath.lineTo(xs[i], ys[i]);
                framePath.lineTo(xs[i], ys[i] + (i < 2 ? len : -len));
            }
            canvas.drawPath(framePath, cornerPaint);
        }
    }
}
