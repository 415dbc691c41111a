/*
 * Robolectric test for the share screen after a saved edit, fed an image saved through ImageSaver
 * into the pictures folder rather than a cache file. The helper waits for the save callback while
 * idling the main looper. The test then checks the preview bitmap, the overlay shown on tapping
 * it, the Uri in the send intent and the home intent.
 */
package com.bramerel.editor.toonplay.cartoonphoto.effecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.editor.toonplay.cartoonphoto.MainActivity;
import com.bramerel.editor.toonplay.cartoonphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import saver.ImageSaveCallback;
import saver.ImageSaver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** An image in the gallery, saved as the editor saves its result. */
    private Uri savedImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // A one-element array lets the anonymous callback hand back the Uri, since a captured
        // local must be effectively final.
        Uri[] saved = {null};
        ImageSaver.save(context, bitmap, SaveDIR.PICTURES, "LookLab", Bitmap.CompressFormat.JPEG, new ImageSaveCallback() {
            @Override public void onSaveDone(Uri uri) { saved[0] = uri; }
            @Override public void onSavingException(Exception e) { }
        });
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each pass so
        // a callback posted to it can run; if the save never reports, the helper returns null.
        for (int i = 0; i < 500 && saved[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return saved[0];
    }

    @Test
    public void showsTheSavedImageSharesItAndGoesHome() throws Exception {
        Uri uri = savedImage();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(context, ShareActivity.class).putExtra("uri", uri)).setup().get();

        ImageView preview = share.findViewById(R.id.badge_icon);
        assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
        preview.performClick();
        // Tapping the preview must make the overlay visible.
        assertEquals(View.VISIBLE, share.findViewById(R.id.overlay_view).getVisibility());

        share.findViewById(R.id.share_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the send intent in EXTRA_INTENT, and its stream must be the Uri passed
        // in.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.share_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home must reach MainActivity with CLEAR_TOP set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
