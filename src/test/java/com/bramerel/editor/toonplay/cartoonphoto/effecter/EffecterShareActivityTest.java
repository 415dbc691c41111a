/*
 * Robolectric tests for the share screen reached after saving an effect, run with native graphics
 * so bitmaps hold real pixels. Each test writes a red PNG into the app cache, passes its file Uri
 * as the "uri" extra and builds the activity. The tests then check the decoded preview, the
 * intents its two buttons start, or the rating counters the screen keeps in shared preferences.
 */
package com.bramerel.editor.toonplay.cartoonphoto.effecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.bramerel.editor.toonplay.cartoonphoto.MainActivity;
import com.bramerel.editor.toonplay.cartoonphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffecterShareActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a 400x600 solid red bitmap and writes it at full PNG quality to cache/saved.png. Both
     * tests call it, so the file is overwritten each time and the returned Uri always names that
     * one path.
     */
    private Uri savedImage() throws Exception {
        Bitmap saved = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        saved.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void savedImageIsShownSharedAndHomeIsOneTapAway() throws Exception {
        Uri uri = savedImage();
        Intent intent = new Intent(context, EffecterShareActivity.class).putExtra("uri", uri);
        EffecterShareActivity activity = Robolectric.buildActivity(EffecterShareActivity.class, intent).setup().get();

        // the preview is decoded at about 250dp, here 250 px: 400x600 halves to 200x300
        assertEquals(200, activity.bitmap.getWidth());
        // Reading a pixel proves the decode kept the colour, not just the size.
        assertEquals(Color.RED, activity.bitmap.getPixel(10, 10));

        activity.findViewById(R.id.share_more).performClick();
        // getNextStartedActivity pops the recorded intent, so the home click below reads its own
        // intent rather than the chooser again.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.share_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A bitwise test is used because other flags may be set alongside CLEAR_TOP.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aRateShowOnALaterDayAddsToTheLifetimeCount() throws Exception {
        // two shows on earlier days; today's count starts again at 0
        SharedPreferences prefs = context.getSharedPreferences("rate_prefs", 0);
        // commit writes synchronously, so these values are already stored when the activity reads
        // them during setup.
        prefs.edit().putInt("rate_total_show_count", 2).putInt("rate_inshare_count", 1).commit();
        Intent intent = new Intent(context, EffecterShareActivity.class).putExtra("uri", savedImage());
        Robolectric.buildActivity(EffecterShareActivity.class, intent).setup();
        // The counters are read only after Loop.runFor(1000), not straight after setup.
        Loop.runFor(1000);
        assertEquals(1, prefs.getInt("rate_day_show_count", 0));
        // Worked: the stored total of 2 plus this one show gives 3, while the day count, begun
        // again for the new day, becomes 1.
        assertEquals(3, prefs.getInt("rate_total_show_count", 0));
    }
}
