/*
 * Checks that the stuff view shows the person only where the mask image is opaque, with the
 * configured background everywhere else.
 */
package com.bramerel.suit.effecter.view.stuffBody;

import static com.bramerel.suit.effecter.view.PosterViewTest.rect;
import static com.bramerel.suit.effecter.view.PosterViewTest.solid;
import static com.bramerel.suit.effecter.view.PosterViewTest.writePng;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StuffViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void personShowsOnlyThroughTheMask() throws Exception {
        File dir = tmp.getRoot();
        writePng(solid(10, 10, Color.BLUE), new File(dir, "bg.png"));
        // The mask is opaque only on its left half, x 0..5 of 10.
        writePng(rect(10, 10, Color.BLACK, 0, 0, 5, 10), new File(dir, "window.png"));
        StuffView view = new StuffView(RuntimeEnvironment.getApplication());
        view.configWithJson(dir.getPath(), "{\"bg\":\"bg.png\",\"mask\":\"window.png\"}");
        view.setBodyContent(solid(30, 30, Color.GREEN), null);

        Bitmap out = view.saveEffect(100);
        // A width of 100 yields a 100x100 output.
        assertEquals(100, out.getHeight());
        // The green person shows through the opaque left half of the mask; the right half, where
        // the mask is transparent, shows the blue background.
        assertEquals(Color.GREEN, out.getPixel(25, 50));
        assertEquals(Color.BLUE, out.getPixel(75, 50));
    }
}
