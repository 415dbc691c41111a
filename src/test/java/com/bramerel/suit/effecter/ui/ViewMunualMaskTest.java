/*
 * Drives the manual mask editor as a user would, inside a parent with a real size. With an empty
 * mask, pressing OK must show the warning, hand nothing to the listener and leave the editor
 * attached. After one brush stroke across the photo, OK must hand over a mask that is opaque along
 * the stroke and transparent away from it, and the editor must detach itself from its parent.
 */
package com.bramerel.suit.effecter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.view.SplashContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewMunualMaskTest {

    @Test
    public void okNeedsAPaintedPersonThenHandsOverTheMask() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ViewMunualMask manual = new ViewMunualMask(parent.getContext());
        parent.addView(manual);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // as after a failed cut-out: the AI image and an empty mask
        manual.setBitmap(photo, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // A one-cell array lets the lambda record the mask passed to the listener; it stays null
        // until the listener fires.
        Bitmap[] handed = {null};
        manual.setOnMaskChangeListener((mask, isChange) -> handed[0] = mask);
        // Measuring and laying out gives the painter a real size, which the stroke coordinates
        // below depend on.
        parent.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 320, 470);
        // The add tool starts selected, so the stroke below paints rather than erases.
        assertTrue(manual.findViewById(R.id.adjust_add_linear).isSelected());

        manual.findViewById(R.id.top_ok_container).performClick();
        assertEquals(View.VISIBLE, manual.findViewById(R.id.toast_none).getVisibility());
        assertNull(handed[0]);
        assertSame(parent, manual.getParent());

        // a brush stroke across the middle of the photo
        SplashContainerView painter = manual.findViewById(R.id.adjust_color_splash_view);
        // The stroke runs along the painter's vertical middle from x 60 to 260 in steps of 20. The
        // asserts expect row 50 of the 100-pixel mask to be painted and row 2, near the top edge,
        // to stay clear.
        int y = painter.getHeight() / 2;
        painter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, y, 0));
        for (int x = 80; x <= 260; x += 20) {
            painter.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        painter.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 260, y, 0));
        manual.findViewById(R.id.top_ok_container).performClick();

        assertEquals(255, Color.alpha(handed[0].getPixel(50, 50)));
        assertEquals(0, Color.alpha(handed[0].getPixel(50, 2)));
        assertNull(manual.getParent());
    }
}
