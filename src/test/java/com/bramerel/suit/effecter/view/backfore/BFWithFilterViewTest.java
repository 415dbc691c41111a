/*
 * Checks the background-and-foreground view with a filter. A user-supplied background must fill
 * the output height behind the person. A colour filter from the config must tint only the person
 * and leave the background untouched. The inputs are built with the poster test's bitmap helpers.
 */
package com.bramerel.suit.effecter.view.backfore;

import static com.bramerel.suit.effecter.view.PosterViewTest.rect;
import static com.bramerel.suit.effecter.view.PosterViewTest.solid;
import static com.bramerel.suit.effecter.view.PosterViewTest.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class BFWithFilterViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void userBackgroundFillsTheHeightBehindThePerson() {
        // The editor's landscape crop: a 20x10 photo, a view of its shape, h_percent 1.0.
        BFWithFilterView view = new BFWithFilterView(RuntimeEnvironment.getApplication());
        // h_percent is written as the string 1.0, not as a number.
        view.configWithJson("", "{\"f_type\":9,\"h_percent\":\"1.0\"}");
        view.setBodyContent(rect(40, 40, Color.GREEN, 10, 10, 30, 30), null);
        view.setUserBg(solid(20, 10, Color.YELLOW));
        // The layout is 100x50, so saveEffect(200) produces 200x100, as the height check confirms.
        view.layout(0, 0, 100, 50);

        Bitmap out = view.saveEffect(200);
        assertEquals(100, out.getHeight());
        // The person's square fits the whole view: x 50..150.
        assertEquals(Color.GREEN, out.getPixel(100, 50));
        // Yellow at the left side and at the bottom-right corner shows the user background
        // covering the whole output around the person.
        assertEquals(Color.YELLOW, out.getPixel(20, 50));
        assertEquals(Color.YELLOW, out.getPixel(180, 95));
    }

    @Test
    public void filterTintsThePersonOnly() throws Exception {
        writePng(solid(10, 10, Color.BLUE), new File(tmp.getRoot(), "back.png"));
        BFWithFilterView view = new BFWithFilterView(RuntimeEnvironment.getApplication());
        view.configWithJson(tmp.getRoot().getPath(),
                "{\"bg\":\"back.png\",\"body\":[0,0,0.5,1],\"filter\":\"#80FF0000\"}");
        view.setBodyContent(solid(10, 20, Color.GREEN), null);

        Bitmap out = view.saveEffect(100);
        int tinted = out.getPixel(25, 50);
        // Half-alpha red over green gives strong red and green with almost no blue.
        assertTrue(Color.red(tinted) > 100 && Color.green(tinted) > 100 && Color.blue(tinted) < 20);
        // The right half lies outside the body box and keeps the untinted blue background.
        assertEquals(Color.BLUE, out.getPixel(75, 50));
    }
}
