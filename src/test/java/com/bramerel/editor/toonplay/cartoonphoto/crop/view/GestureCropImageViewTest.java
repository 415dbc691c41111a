/*
 * Tests GestureCropImageView with an OverlayView stacked on it in a 400x600 frame, showing a
 * 300x200 bitmap at a 4:3 target ratio. setUp wires the crop view's bounds listener to the
 * overlay, so the overlay's frame follows the ratio. Tests drive one-finger drags and two-finger
 * pinches through dispatchTouchEvent, and idle lets the main looper run the settle animations.
 * Checks read the view's cropRect, currentImageCorners and scale, and for the overlay, pixels of a
 * native-graphics render.
 */
package com.bramerel.editor.toonplay.cartoonphoto.crop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import geometry.RectUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureCropImageViewTest {

    private GestureCropImageView cropView;
    private OverlayView overlay;

    @Before
    public void setUp() {
        // A 300x200 photo under a 4:3 frame in a 400x600 view: the frame is 400x300 at y 150, and
        // the photo just covers it at scale 1.5 (450x300, left -25).
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        cropView = new GestureCropImageView(activity);
        overlay = new OverlayView(activity);
        frame.addView(cropView);
        frame.addView(overlay);
        activity.setContentView(frame, new ViewGroup.LayoutParams(400, 600));
        // Lets the layout pass give both views their 400x600 size before the listener, bitmap and
        // ratio are set below.
        idle(100);
        // Set before setTargetAspectRatio, so the overlay receives the ratio set at the end of
        // setUp.
        cropView.setCropBoundsChangeListener(overlay::setTargetAspectRatio);
        overlay.setDimmedColor(Color.BLACK);
        overlay.setShowCropFrame(false);
        overlay.setShowCropGrid(false);
        cropView.setCropBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // At 4/3 the frame takes the full width of 400, so its height is 400 / (4/3) = 300 and it
        // is centred at top (600 - 300) / 2 = 150; the scale is max(400/300, 300/200) = 1.5.
        cropView.setTargetAspectRatio(4 / 3f);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float x, float y) {
        // Single-pointer event with down time and event time both 0 and no meta state.
        cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Moves in two equal steps from the view centre (200, 300) and keeps the finger down, so the
     * image stays where the drag left it until an ACTION_UP.
     */
    private void drag(float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        touch(MotionEvent.ACTION_MOVE, 200 + dx / 2, 300 + dy / 2);
        touch(MotionEvent.ACTION_MOVE, 200 + dx, 300 + dy);
    }

    private void assertImageCoversFrame() {
        RectF image = RectUtils.toBoundingRect(cropView.currentImageCorners);
        RectF crop = cropView.cropRect;
        // Allows 0.01 px of float error on each edge.
        assertTrue(image + " covers " + crop, image.left <= crop.left + 0.01f && image.top <= crop.top + 0.01f
                && image.right >= crop.right - 0.01f && image.bottom >= crop.bottom - 0.01f);
    }

    @Test
    public void ratioSetsACentredFrameCoveredByTheImageAndTheOverlayDrawsIt() {
        assertEquals(new RectF(0, 150, 400, 450), cropView.cropRect);
        assertEquals(1.5f, cropView.getCurrentScale(), 1e-4);
        // The 450-wide image is centred on the 400-wide frame, so it overhangs (450 - 400) / 2 =
        // 25 on each side.
        assertEquals(new RectF(-25, 150, 425, 450), RectUtils.toBoundingRect(cropView.currentImageCorners));

        Bitmap shown = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(shown));
        // Rows 145 and 455 lie outside the frame and get the dimmed colour; 155 and 445 lie inside
        // and stay clear, because setUp turned off the frame and grid lines.
        assertEquals(Color.BLACK, shown.getPixel(200, 145));
        assertEquals(Color.TRANSPARENT, shown.getPixel(200, 155));
        assertEquals(Color.TRANSPARENT, shown.getPixel(200, 445));
        assertEquals(Color.BLACK, shown.getPixel(200, 455));
    }

    @Test
    public void dragMovesTheImageAndReleaseWrapsItBackOverTheFrame() {
        drag(100, -20);
        // Before release the image follows the finger: (-25, 150) plus (100, -20) gives left 75
        // and top 130.
        assertEquals(new RectF(75, 130, 525, 430), RectUtils.toBoundingRect(cropView.currentImageCorners));
        touch(MotionEvent.ACTION_UP, 300, 280);
        idle(1000);
        // After release the image moves back only as far as it must: left goes to the frame's 0
        // and top to 150, so a 25 px shift stays and the scale is still 1.5.
        assertEquals(new RectF(0, 150, 450, 450), RectUtils.toBoundingRect(cropView.currentImageCorners));
        assertImageCoversFrame();
    }

    @Test
    public void pinchPastTheMaxZoomSnapsBackToIt() {
        // The multiplier of 2 on the starting scale of 1.5 gives a maximum of 3, the scale
        // expected after release.
        cropView.setMaxScaleMultiplier(2);
        long t = 0;
        cropView.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 150, 300, 0));
        // The second finger goes down at a spread of 100, with pointer index 1 packed into the
        // action; the moves then widen the spread from 150 to 400 in steps of 50.
        cropView.dispatchTouchEvent(pinch(t += 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        for (int d = 150; d <= 400; d += 50) {
            cropView.dispatchTouchEvent(pinch(t += 10, MotionEvent.ACTION_MOVE, d));
        }
        assertTrue(cropView.getCurrentScale() > 3);
        // Pointer 1 lifts first, then the last finger; the scale goes back to 3 only after both
        // and an idle.
        cropView.dispatchTouchEvent(pinch(t += 10, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400));
        cropView.dispatchTouchEvent(MotionEvent.obtain(0, t + 10, MotionEvent.ACTION_UP, 0, 300, 0));
        idle(1000);
        assertEquals(3f, cropView.getCurrentScale(), 1e-3);
        assertImageCoversFrame();
    }

    /** Two fingers at y 300, spread by the given distance around x 200. */
    private MotionEvent pinch(long time, int action, float distance) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits distance/2 left of x 200 and pointer 1 distance/2 right of it, so
            // distance 100 gives x 150 and 250.
            coords[i].x = 200 + (i == 0 ? -distance : distance) / 2;
            coords[i].y = 300;
        }
        // Two pointers with precision 1; meta state, button state, device, edge flags, source and
        // flags are all 0.
        return MotionEvent.obtain(0, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void cropRegionTakenAsTheCreateScreenDoesLiesInsideTheBitmap() {
        // A drag of 10 to the left leaves the image at left -35 and right 415, still covering the
        // 0..400 frame, so the release leaves it there.
        drag(-10, 0);
        touch(MotionEvent.ACTION_UP, 190, 300);
        idle(1000);
        // PelmeZoFragment's create click: stop the animations, wrap, then map the frame to bitmap px.
        cropView.removeCallbacks(cropView.wrapCropBoundsRunnable);
        cropView.removeCallbacks(cropView.zoomImageRunnable);
        // Wraps the image over the frame directly once the pending runnables are removed, so the
        // corners read next do not change under a running animation.
        cropView.setImageToWrapCropBounds(false);
        RectF imageRect = RectUtils.toBoundingRect(cropView.currentImageCorners);
        float scale = cropView.getCurrentScale();
        // Maps view px to bitmap px: x = round((0 - (-35)) / 1.5) = round(23.33) = 23, y = round(0
        // / 1.5) = 0, w = round(400 / 1.5) = 267, h = round(300 / 1.5) = 200.
        int x = Math.round((cropView.cropRect.left - imageRect.left) / scale);
        int y = Math.round((cropView.cropRect.top - imageRect.top) / scale);
        int w = Math.round(cropView.cropRect.width() / scale);
        int h = Math.round(cropView.cropRect.height() / scale);
        assertEquals(23, x);
        assertEquals(0, y);
        assertTrue(w == 267 && h == 200);
        Bitmap bitmap = cropView.getViewBitmap();
        // Rounding could push the region past the bitmap edge; here 23 + 267 = 290 and 0 + 200 =
        // 200 stay inside it, so createBitmap accepts the region.
        assertTrue(x + w <= bitmap.getWidth() && y + h <= bitmap.getHeight());
        assertEquals(w, Bitmap.createBitmap(bitmap, x, y, w, h).getWidth());
    }
}
