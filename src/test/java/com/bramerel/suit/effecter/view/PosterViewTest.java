/*
 * Checks how the poster view composites a cut-out person between a background and a foreground
 * loaded from a config directory. It also checks how the view keeps or refits the person's
 * placement when the body image is replaced. The static helpers build test bitmaps, either solid
 * or transparent with one opaque rectangle, and write them as PNG files; the other view tests
 * import them.
 */
package com.bramerel.suit.effecter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void placesThePersonInTheBodyBoxBetweenBackgroundAndForeground() throws Exception {
        File dir = tmp.getRoot();
        writePng(solid(10, 20, Color.BLUE), new File(dir, "bg.png"));
        writePng(rect(100, 200, Color.RED, 0, 0, 20, 20), new File(dir, "fg.png"));
        // A 40x40 photo whose person is the opaque 20x20 square at (10,10).
        Bitmap person = rect(40, 40, Color.GREEN, 10, 10, 30, 30);
        // Only the view object is passed on. The asserts read body as left, top, right and bottom
        // fractions of the poster: 0.5*100=50 and 0.5*200=100, out to 100 and 200, which gives a
        // 50x100 box at (50,100).
        String config = "{\"type\":\"paste\",\"width\":100,\"height\":200,"
                + "\"view\":{\"bg\":\"bg.png\",\"fg\":\"fg.png\",\"body\":[0.5,0.5,1,1]}}";

        PosterView view = new PosterView(RuntimeEnvironment.getApplication());
        view.configWithJson(dir.getPath(), new JSONObject(config).getString("view"));
        view.setBodyContent(person, null);
        // Asking for width 100 gives a 100x200 output, which keeps the config's 100:200 aspect.
        Bitmap out = view.saveEffect(100);

        assertNotSame(person, out);
        assertEquals(100, out.getWidth());
        assertEquals(200, out.getHeight());
        // The person's box fits the 50x100 box at (50,100) as 50x50, centred: y 125..175.
        assertEquals(Color.GREEN, out.getPixel(75, 150));
        // Above the person (y 110) and left of the body box (x 25), the blue background shows
        // through.
        assertEquals(Color.BLUE, out.getPixel(75, 110));
        assertEquals(Color.BLUE, out.getPixel(25, 150));
        // The foreground's opaque 20x20 corner square covers the background, so the foreground is
        // drawn above it.
        assertEquals(Color.RED, out.getPixel(10, 10));
    }

    @Test
    public void newMaskKeepsThePlacementAndNewImageRefits() {
        // The person is the opaque left half, x 0..20, of a 40x40 image, so its box is 20x40.
        Bitmap person = rect(40, 40, Color.GREEN, 0, 0, 20, 40);
        PosterView view = new PosterView(RuntimeEnvironment.getApplication());
        // No background or body box is configured, so the asserts depend only on the person's
        // placement within the 40x40 layout.
        view.configWithJson("", "{}");
        view.setBodyContent(person, null);
        view.layout(0, 0, 40, 40);

        Bitmap wider = solid(40, 40, Color.GREEN);
        view.updateBodyContent(wider, false);
        // Kept: the old 20x40 box at x 0..20 still maps to x 10..30, so the photo starts at x 10.
        assertEquals(0, view.saveEffect(40).getPixel(5, 20));
        // Passing true refits the placement to the new person's full 40x40 box, which fills the
        // view, so x 5 is now green.
        view.updateBodyContent(wider, true);
        assertEquals(Color.GREEN, view.saveEffect(40).getPixel(5, 20));
    }

    /**
     * An opaque bitmap: the rectangle covers the whole w x h area.
     */
    public static Bitmap solid(int w, int h, int color) {
        return rect(w, h, color, 0, 0, w, h);
    }

    /** A transparent w x h bitmap with one opaque rectangle. */
    public static Bitmap rect(int w, int h, int color, int l, int t, int r, int b) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(l, t, r, b, paint);
        return bitmap;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The try-with-resources block closes
     * the stream even if compress throws.
     */
    public static void writePng(Bitmap b, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
