package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.suit.effecter.activity.CutTouchPath;
import com.bramerel.suit.effecter.activity.SplashUtils;

import java.util.ArrayList;

/**
 * Paints a selection mask over a photo. The photo shows with the unselected part dimmed; one finger
 * paints (add) or erases (sub) the mask, or pans in move mode; two fingers pan and zoom. Strokes are
 * {@link CutTouchPath}s in source-bitmap pixels, so undo and redo replay them on the starting mask.
 */
public class SplashView extends View {

    private static final int DIM = 0x99000000;

    private Bitmap src, startMask, mask, result;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Applied strokes (the undo stack). */
    private ArrayList<CutTouchPath> allPathList = new ArrayList<>();
    /** The applied strokes when the data was loaded; isChanged compares against it. */
    private ArrayList<CutTouchPath> curPathList = new ArrayList<>();
    /** Undone strokes (the redo stack), last undone at the end. */
    private ArrayList<CutTouchPath> undoPaths = new ArrayList<>();
    private CutTouchPath curTouchPath;
    private boolean addMode = true, moveMode, showResultMode, showCircle, gesture;
    private int edgeMode = CutTouchPath.SOLIDEDGE;
    private int strokeWidth = 30;
    private int containerHeight;
    private float lastX, lastY, lastDist;
    private SplashControlStateListener listener;

    public SplashView(Context context) {
        super(context);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(Color.WHITE);
    }

    /**
     * Copies the mask (null = nothing selected) to the source size as the starting mask, fits the
     * photo into the view width and containerHeight, and replays the applied strokes.
     */
    public void setSrcBitmap(Bitmap src, Bitmap mask, int containerHeight) {
        this.src = src;
        this.containerHeight = containerHeight;
        recycle(startMask);
        startMask = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        if (mask != null && !mask.isRecycled()) {
            new Canvas(startMask).drawBitmap(mask, null, new Rect(0, 0, src.getWidth(), src.getHeight()), bitmapPaint);
        }
        fit();
        rebuildMask();
        if (listener != null) {
            listener.onProcessFinish();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the photo at the largest size that fits the width and containerHeight. */
    private void fit() {
        if (src == null || getWidth() == 0) {
            return;
        }
        int h = containerHeight > 0 ? Math.min(containerHeight, getHeight()) : getHeight();
        float s = Math.min((float) getWidth() / src.getWidth(), (float) h / src.getHeight());
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - s * src.getWidth()) / 2, (getHeight() - s * src.getHeight()) / 2);
        invalidate();
    }

    /** The mask is the starting mask with every applied stroke drawn on it again. */
    private void rebuildMask() {
        recycle(mask);
        mask = startMask.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mask);
        for (CutTouchPath path : allPathList) {
            canvas.drawPath(path, strokePaint(path, false));
        }
        notifyState();
        invalidate();
    }

    /**
     * The paint of a stroke. On the mask an add stroke paints opaque and a sub stroke clears. On the
     * dim layer (forDim) it is the other way round: add clears the dim, sub puts it back.
     */
    private Paint strokePaint(CutTouchPath path, boolean forDim) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(path.getStrokeWidth());
        if (path.getEdgeMode() == CutTouchPath.BLUREDGE) {
            paint.setMaskFilter(new BlurMaskFilter(path.getStrokeWidth() / 8, BlurMaskFilter.Blur.NORMAL));
        }
        boolean clears = path.getPathMode() == CutTouchPath.ADD == forDim;
        paint.setColor(forDim && !clears ? DIM : Color.WHITE);
        if (clears) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (src == null || mask == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (showResultMode) {
            int layer = canvas.saveLayer(0, 0, src.getWidth(), src.getHeight(), null);
            canvas.drawBitmap(src, 0, 0, bitmapPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, 0, 0, maskPaint);
            canvas.restoreToCount(layer);
        } else {
            canvas.drawBitmap(src, 0, 0, bitmapPaint);
            // The dim covers the photo except where the mask and the unfinished stroke select.
            int layer = canvas.saveLayer(0, 0, src.getWidth(), src.getHeight(), null);
            canvas.drawColor(DIM);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, 0, 0, maskPaint);
            if (curTouchPath != null) {
                canvas.drawPath(curTouchPath, strokePaint(curTouchPath, true));
            }
            canvas.restoreToCount(layer);
        }
        canvas.restore();
        if (showCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, strokeWidth / 2f, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (src == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gesture = moveMode || showResultMode;
                lastX = x;
                lastY = y;
                if (!gesture) {
                    startStroke(x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns the touch into pan and zoom; the unfinished stroke is dropped.
                gesture = true;
                curTouchPath = null;
                lastX = (event.getX(0) + event.getX(1)) / 2;
                lastY = (event.getY(0) + event.getY(1)) / 2;
                lastDist = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (curTouchPath != null) {
                    float[] p = toBitmap(x, y);
                    float[] last = toBitmap(lastX, lastY);
                    curTouchPath.quadTo(last[0], last[1], (p[0] + last[0]) / 2, (p[1] + last[1]) / 2);
                    lastX = x;
                    lastY = y;
                } else if (gesture && event.getPointerCount() > 1) {
                    float mx = (event.getX(0) + event.getX(1)) / 2, my = (event.getY(0) + event.getY(1)) / 2;
                    float dist = distance(event);
                    matrix.postTranslate(mx - lastX, my - lastY);
                    if (lastDist > 0) {
                        matrix.postScale(dist / lastDist, dist / lastDist, mx, my);
                    }
                    lastX = mx;
                    lastY = my;
                    lastDist = dist;
                } else if (gesture && moveMode) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on from the finger that stays.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_UP:
                if (curTouchPath != null) {
                    float[] p = toBitmap(x, y);
                    curTouchPath.quadTo(p[0], p[1], p[0], p[1]);
                    new Canvas(mask).drawPath(curTouchPath, strokePaint(curTouchPath, false));
                    allPathList.add(curTouchPath);
                    undoPaths.clear();
                    curTouchPath = null;
                    notifyState();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                curTouchPath = null;
                invalidate();
                break;
        }
        return true;
    }

    /** The brush width is in screen pixels, so a stroke is thinner on the photo when zoomed in. */
    private void startStroke(float x, float y) {
        curTouchPath = new CutTouchPath();
        curTouchPath.setPathMode(addMode ? CutTouchPath.ADD : CutTouchPath.SUB);
        curTouchPath.setEdgeMode(edgeMode);
        curTouchPath.setStrokeWidth(strokeWidth / matrix.mapRadius(1));
        float[] p = toBitmap(x, y);
        curTouchPath.moveTo(p[0], p[1]);
    }

    private float[] toBitmap(float x, float y) {
        float[] p = {x, y};
        matrix.invert(inverse);
        inverse.mapPoints(p);
        return p;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void notifyState() {
        if (listener != null) {
            listener.onUnDoStateChanged(!allPathList.isEmpty());
            listener.onReDoStateChanged(!undoPaths.isEmpty());
            listener.onResetStateChanged(isChanged());
        }
    }

    /** Add mode paints the mask, sub mode erases it; either leaves result preview. */
    public void setAddMode(boolean add) {
        addMode = add;
        showResultMode = false;
        invalidate();
    }

    /** Move mode pans with one finger instead of painting. */
    public void setMoveMode(boolean move) {
        moveMode = move;
        if (listener != null) {
            listener.onPositionStateChanged(move);
        }
    }

    /** Shows only the selected part of the photo, without the dim; painting is off meanwhile. */
    public void setShowResultMode(boolean show) {
        showResultMode = show;
        invalidate();
    }

    /** Style {@link CutTouchPath#SOLIDEDGE} paints a hard edge, any other a soft one. */
    public void setPaintBrushStyle(int style) {
        edgeMode = style == CutTouchPath.SOLIDEDGE ? CutTouchPath.SOLIDEDGE : CutTouchPath.BLUREDGE;
    }

    /** The brush diameter in screen pixels. */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    /** Shows the brush size as a circle in the middle of the view. */
    public void showPaintBrushCircle() {
        showCircle = true;
        invalidate();
    }

    public void hidePaintBrushCircle() {
        showCircle = false;
        invalidate();
    }

    public void undoPaint() {
        if (!allPathList.isEmpty() && startMask != null) {
            undoPaths.add(allPathList.remove(allPathList.size() - 1));
            rebuildMask();
        }
    }

    public void redoPaint() {
        if (!undoPaths.isEmpty() && mask != null) {
            CutTouchPath path = undoPaths.remove(undoPaths.size() - 1);
            allPathList.add(path);
            new Canvas(mask).drawPath(path, strokePaint(path, false));
            notifyState();
            invalidate();
        }
    }

    /** Whether the applied strokes differ from those at load. */
    public boolean isChanged() {
        return !allPathList.equals(curPathList);
    }

    /** Whether an applied stroke adds to the mask. */
    public boolean hasAddPath() {
        for (CutTouchPath path : allPathList) {
            if (path.getPathMode() == CutTouchPath.ADD) {
                return true;
            }
        }
        return false;
    }

    /** Keeps copies of the stroke lists in {@link SplashUtils} for a later {@link #restoreData()}. */
    public void saveTmpData() {
        SplashUtils.getInstance().setData(new ArrayList<>(allPathList), new ArrayList<>(allPathList),
                new ArrayList<>(undoPaths), null, null);
    }

    /**
     * Takes the strokes saved by {@link #saveTmpData()}, if any, as the loaded state; they are
     * replayed now or when the photo is set.
     */
    public void restoreData() {
        SplashUtils utils = SplashUtils.getUtils();
        if (utils == null || utils.getAllPathList() == null) {
            return;
        }
        allPathList = new ArrayList<>(utils.getAllPathList());
        curPathList = new ArrayList<>(allPathList);
        undoPaths = utils.getUndoPaths() == null ? new ArrayList<>() : new ArrayList<>(utils.getUndoPaths());
        if (startMask != null) {
            rebuildMask();
        }
    }

    /** The mask at the source size; its alpha is the selection. */
    public Bitmap getResultBitmap() {
        result = mask.copy(Bitmap.Config.ARGB_8888, false);
        return result;
    }

    /** The source photo cut out by the mask, at the source size. */
    public Bitmap getForeResultBitmap() {
        result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, bitmapPaint);
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        return result;
    }

    /** Frees the masks, and the last result too when recycleResult; the photo stays the caller's. */
    public void release(boolean recycleResult) {
        recycle(startMask);
        recycle(mask);
        startMask = mask = null;
        if (recycleResult) {
            recycle(result);
        }
        result = null;
        src = null;
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void setControlEnableListener(SplashControlStateListener listener) {
        this.listener = listener;
    }

    /** Tells the screen which controls can be used now. */
    public interface SplashControlStateListener {
        void onResetStateChanged(boolean enable);

        void onPositionStateChanged(boolean isCurrentMoveMode);

        void onUnDoStateChanged(boolean enable);

        void onReDoStateChanged(boolean enable);

        /** The photo and mask are set and ready to paint. */
        void onProcessFinish();
    }
}
