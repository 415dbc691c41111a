/*
 * Drives AdjustMaskActivity under Robolectric with native graphics, against a LocalServer that
 * each test starts fresh and stops afterwards. Each test writes a synthetic PNG to the cache
 * directory and launches the activity with that file's Uri as intent data. It then polls the main
 * loop through Loop.runUntil until the asynchronous cut-out settles, taps OK, and inspects the
 * bitmap left in the static CutWrap.cutout. One test covers the server path, where the mask
 * arrives by itself and is cached. The other stops the server so that the person has to be painted
 * by hand.
 */
package com.bramerel.suit.effecter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.suit.effecter.utils.CutPasteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.LocalServer;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustMaskActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // CutWrap.cutout is static and outlives a test, so it is cleared here; otherwise a test
        // could read a bitmap that an earlier test left behind.
        CutWrap.cutout = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A light 301x241 photo with a dark oval, the person, in the middle. */
    private Uri photo(String name) throws Exception {
        // Neither 301 nor 241 is a multiple of 3, so the 300x240 size the tests expect can only
        // come from the activity trimming the photo.
        Bitmap photo = Bitmap.createBitmap(301, 241, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 220, 240));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(60, 40, 30));
        // The oval spans x 100..200 and y 50..200, so its centre is (150,125), the pixel the tests
        // expect to stay opaque; (10,10) lies in the light background.
        new Canvas(photo).drawOval(100, 50, 200, 200, paint);
        // Each test passes its own name, and the mask cache name is derived from this file's path.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private AdjustMaskActivity start(Uri uri) {
        Intent intent = new Intent(context, AdjustMaskActivity.class).setData(uri);
        // setup() takes the activity through create, start, resume and visible, so its recognition
        // work has already begun when this returns.
        return Robolectric.buildActivity(AdjustMaskActivity.class, intent).setup().get();
    }

    /**
     * Color.alpha takes the top byte of the ARGB pixel: 255 is opaque and 0 is fully transparent.
     */
    private static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void serverCutsOutThePersonAndOkHandsTheCutOutOn() throws Exception {
        Uri uri = photo("person.png");
        AdjustMaskActivity activity = start(uri);
        // OK becoming visible is taken as the sign that the server's mask has arrived; the
        // original-photo view is expected to be hidden by then.
        Loop.runUntil(10000, () -> activity.topOkBtn.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.ori_view.getVisibility());

        activity.topOkBtn.performClick();
        // A finishing activity shows that OK accepted the mask and published the cut-out before
        // closing.
        assertTrue(activity.isFinishing());
        // the photo trimmed to multiples of 3, clear but for the person
        Bitmap cut = CutWrap.cutout;
        assertEquals(300, cut.getWidth());
        assertEquals(240, cut.getHeight());
        assertEquals(255, alpha(cut, 150, 125));
        assertEquals(0, alpha(cut, 10, 10));
        // the mask is kept, so the photo's next visit needs no request
        String dir = CutPasteUtils.acquireMaskCacheDir(context);
        // The mask file's name is built from the photo's path, so the same path finds it again.
        assertTrue(new File(dir, CutPasteUtils.acquireMaskSaveName(uri.getPath())).exists());
    }

    @Test
    public void withoutServerThePersonIsPaintedByHand() throws Exception {
        // With the server stopped before launch, the activity's recognition request cannot
        // succeed.
        server.stop();
        AdjustMaskActivity activity = start(photo("painted.png"));
        // The failure is reported asynchronously, so the test waits for any toast and only then
        // checks its text.
        Loop.runUntil(10000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("AI Recognized Failed"));

        // OK wants a stroke first
        activity.topOkBtn.performClick();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Recognized Failed"));

        // the brush is on: a stroke across the middle keeps that band of the photo
        View painter = activity.splashContainer;
        // The stroke runs along the view's vertical middle from x=20 to width-20 in 8 moves; move
        // i lands at 20 + (width-40)*i/8, so i=8 reaches width-20, the same point as the
        // ACTION_UP. Event times t..t+9 increase, making it one gesture.
        float y = painter.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        painter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 8; i++) {
            painter.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    20 + (painter.getWidth() - 40) * i / 8f, y, 0));
        }
        painter.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, painter.getWidth() - 20, y, 0));
        activity.topOkBtn.performClick();

        assertTrue(activity.isFinishing());
        // Row 120 of the 240-high cut-out lies in the painted middle band and must be opaque,
        // while row 5 near the top edge must stay clear.
        assertEquals(255, alpha(CutWrap.cutout, 150, 120));
        assertEquals(0, alpha(CutWrap.cutout, 150, 5));
    }
}
