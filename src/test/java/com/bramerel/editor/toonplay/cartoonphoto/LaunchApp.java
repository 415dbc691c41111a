/*
 * Drives the app end to end under Robolectric with native graphics. It starts the local server and
 * builds the launcher activity from the package manager's launch intent. It then keeps building
 * whichever activity the current screen started, and renders each one into a 1080x1920 PNG under
 * target/screens. show and shoot share the shots counter, which numbers the files in capture
 * order. The run expects the launch screen to start a guide, three Next clicks on the guide to
 * start the next screen, and that screen to be MainActivity; the server is stopped only after that
 * assertion passes.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.LocalServer;
import testutil.Loop;

/**
 * The start command: starts the local server and the app from its launcher, as Android would,
 * follows each screen the app opens, taps the guide's Next as a user would, and writes a PNG of
 * every screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * Counts the PNGs written so far; shoot increments it before use, so the first file is named
     * 1-<Activity>.png.
     */
    private int shots;

    @Test
    public void startTheApp() throws Exception {
        LocalServer server = LocalServer.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity screen = show(launch);
        Loop.runFor(2000);
        // Reads the intent the launch screen started during the wait; if it started none, this is
        // null and show throws on getComponent.
        screen = show(shadowOf(screen).getNextStartedActivity());
        // Each of the three clicks is followed by a shot of the guide page it leads to.
        for (int page = 0; page < 3; page++) {
            screen.findViewById(R.id.guide_next).performClick();
            Loop.runFor(1000);
            shoot(screen);
        }
        // The screen started by the last Next click, given 3000 to settle before its final shot.
        screen = show(shadowOf(screen).getNextStartedActivity());
        Loop.runFor(3000);
        shoot(screen);
        assertEquals(MainActivity.class, screen.getClass());
        server.stop();
    }

    /** Starts the activity the intent names, as Android does, and shoots it. */
    private Activity show(Intent intent) throws Exception {
        // Resolves the class from the intent's component name, so the intent must be explicit;
        // asSubclass throws ClassCastException if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through creation to resumed and visible, as a real launch
        // would, with the intent as its getIntent().
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Loop.runFor(500);
        shoot(activity);
        return activity;
    }

    private void shoot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at exactly 1080x1920, so every shot has the same
        // size and the tree has real bounds before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names such as 3-GuideActivity.png sort in capture order; a file left with the same name
        // from an earlier run is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++shots) + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
