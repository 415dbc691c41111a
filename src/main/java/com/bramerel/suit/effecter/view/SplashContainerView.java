/*
 * Holds one SplashView, created here and stretched over the whole frame, and passes each public
 * call straight to it, returning its result unchanged.
 */
package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The mask painter as layouts hold it: a frame filled by one {@link SplashView}, to which every
 * call goes.
 */
public class SplashContainerView extends FrameLayout {

    private final SplashView splashView;

    public SplashContainerView(Context context) {
        // A null attribute set, so frames built in code and from layouts get the same child.
        this(context, null);
    }

    public SplashContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        splashView = new SplashView(context);
        // MATCH_PARENT both ways gives the painter the frame's size, which its photo fitting uses.
        addView(splashView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSrcBitmap(Bitmap src, Bitmap mask, int containerHeight) {
        // containerHeight caps the height the photo is fitted into; 0 or less uses the full view
        // height.
        splashView.setSrcBitmap(src, mask, containerHeight);
    }

    public void setAddMode(boolean add) {
        splashView.setAddMode(add);
    }

    public void setMoveMode(boolean move) {
        splashView.setMoveMode(move);
    }

    public void setShowResultMode(boolean show) {
        splashView.setShowResultMode(show);
    }

    public void setPaintBrushStyle(int style) {
        splashView.setPaintBrushStyle(style);
    }

    public void setStrokeWidth(int width) {
        splashView.setStrokeWidth(width);
    }

    public void showPaintBrushCircle() {
        splashView.showPaintBrushCircle();
    }

    public void hidePaintBrushCircle() {
        splashView.hidePaintBrushCircle();
    }

    public void undoPaint() {
        splashView.undoPaint();
    }

    public void redoPaint() {
        splashView.redoPaint();
    }

    public boolean isChanged() {
        // Compares the applied strokes with those at load, not the mask pixels.
        return splashView.isChanged();
    }

    public boolean hasAddPath() {
        return splashView.hasAddPath();
    }

    public void saveTmpData() {
        // Pairs with restoreData, which takes the saved strokes as the loaded state.
        splashView.saveTmpData();
    }

    public void restoreData() {
        splashView.restoreData();
    }

    public Bitmap getResultBitmap() {
        // Both getters keep their new bitmap as the last result, which release(true) recycles.
        return splashView.getResultBitmap();
    }

    public Bitmap getForeResultBitmap() {
        return splashView.getForeResultBitmap();
    }

    public void release(boolean recycleResult) {
        // The masks are always recycled, but the photo never is.
        splashView.release(recycleResult);
    }

    public void setControlEnableListener(SplashView.SplashControlStateListener listener) {
        // The listener hears undo, redo and reset changes on each stroke, and when setSrcBitmap
        // finishes.
        splashView.setControlEnableListener(listener);
    }
}
