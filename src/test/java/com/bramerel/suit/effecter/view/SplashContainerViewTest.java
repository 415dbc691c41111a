/*
 * Exercises the brush painter on a 50x50 blue photo shown in a 100x100 view. Adding and erasing
 * strokes change the alpha of the result bitmap, while undo and redo replay the strokes and a
 * listener records whether each is available. A preview draw dims the unselected parts, result
 * mode hides them, and move mode pans the photo instead of painting. Each test starts from a fresh
 * painter built in setUp and feeds it synthesised touch sequences.
 */
package com.bramerel.suit.effecter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashContainerViewTest {

    private SplashContainerView painter;
    /**
     * These hold the last values the control listener reported; they change only when the painter
     * calls it.
     */
    private boolean canUndo, canRedo;

    @Before
    public void setUp() {
        // A 50x50 photo fitted into a 100x100 painter: scale 2, so view (x, y) is photo (x/2, y/2).
        painter = new SplashContainerView(RuntimeEnvironment.getApplication());
        int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        painter.measure(spec, spec);
        painter.layout(0, 0, 100, 100);
        painter.setPaintBrushStyle(4);
        // The width is in view pixels. At scale 2 a 20 px brush covers 10 photo pixels, 5 on each
        // side of the line, which the alpha checks rely on.
        painter.setStrokeWidth(20);
        painter.setControlEnableListener(new SplashView.SplashControlStateListener() {
            public void onResetStateChanged(boolean enable) { }
            public void onPositionStateChanged(boolean isCurrentMoveMode) { }
            public void onUnDoStateChanged(boolean enable) { canUndo = enable; }
            public void onReDoStateChanged(boolean enable) { canRedo = enable; }
            public void onProcessFinish() { }
        });
        Bitmap src = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        painter.setSrcBitmap(src, null, 100);
    }

    /**
     * Sends a down, six evenly spaced moves and an up. A stroke from (20,50) to (80,50) therefore
     * visits x 30, 40, up to 80, since (80-20)*i/6 = 10i.
     */
    private void stroke(float x0, float y0, float x1, float y1) {
        painter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 6; i++) {
            painter.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 6, y0 + (y1 - y0) * i / 6, 0));
        }
        painter.dispatchTouchEvent(MotionEvent.obtain(0, 7, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Reads alpha from the result bitmap in photo coordinates. The asserts treat 255 as selected
     * and 0 as not selected.
     */
    private int alpha(int x, int y) {
        return Color.alpha(painter.getResultBitmap().getPixel(x, y));
    }

    @Test
    public void strokesAddAndEraseAndUndoRedoReplaysThem() {
        painter.setAddMode(true);
        // View y 50 is photo y 25, and view x 20..80 is photo x 10..40.
        stroke(20, 50, 80, 50);
        // The 20px brush is 10 photo pixels along y = 25.
        assertEquals(255, alpha(25, 25));
        // Photo y 10 lies 15 pixels from the line, beyond the brush's 5-pixel half width.
        assertEquals(0, alpha(25, 10));
        assertTrue(canUndo);
        assertTrue(painter.isChanged());

        painter.setAddMode(false);
        // A vertical erase at view x 50, which is photo x 25, clears the crossing point (25,25)
        // but leaves photo x 12 of the first stroke selected.
        stroke(50, 20, 50, 80);
        assertEquals(0, alpha(25, 25));
        assertEquals(255, alpha(12, 25));

        // Undo removes only the erase stroke; redo puts it back and leaves nothing to redo.
        painter.undoPaint();
        assertEquals(255, alpha(25, 25));
        assertTrue(canRedo);
        painter.redoPaint();
        assertEquals(0, alpha(25, 25));
        assertFalse(canRedo);

        // Two more undos go back past the erase and the first stroke. Nothing is then left to
        // undo, and the painter reports no change.
        painter.undoPaint();
        painter.undoPaint();
        assertEquals(0, alpha(12, 25));
        assertFalse(canUndo);
        assertFalse(painter.isChanged());
    }

    @Test
    public void previewDimsTheRestAndResultModeShowsOnlyTheSelection() {
        // There is no setAddMode call here, yet the asserts expect the stroke to select the middle
        // row.
        stroke(20, 50, 80, 50);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        painter.draw(new Canvas(shown));
        assertEquals(Color.BLUE, shown.getPixel(50, 50));
        // Outside the selection the preview dims the blue below 150.
        assertTrue(Color.blue(shown.getPixel(50, 10)) < 150);

        // In result mode only selected pixels are drawn, and the rest stays transparent.
        painter.setShowResultMode(true);
        shown.eraseColor(Color.TRANSPARENT);
        painter.draw(new Canvas(shown));
        assertEquals(Color.BLUE, shown.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, shown.getPixel(50, 10));
    }

    @Test
    public void moveModePansInsteadOfPainting() {
        painter.setMoveMode(true);
        // In move mode the same drag paints nothing and records no add path.
        stroke(20, 50, 80, 50);
        assertEquals(0, alpha(25, 25));
        assertFalse(painter.hasAddPath());

        // The photo moved 60px right, so view x 80 is now photo x 10.
        painter.setMoveMode(false);
        stroke(80, 20, 80, 30);
        // After the 60 px pan, view (80, 20..30) maps to photo x 10, y 10..15. So photo (10,12) is
        // painted and x 40 is not.
        assertEquals(255, alpha(10, 12));
        assertEquals(0, alpha(40, 12));
    }
}
