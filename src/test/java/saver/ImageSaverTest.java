/*
 * Checks the asynchronous image saver. A bitmap saved as JPEG to the pictures folder must come
 * back as a content URI that decodes to the same image. A recycled bitmap must be reported through
 * the exception callback. saveAndWait polls until the callback has stored a result, and the
 * success callback asserts that it runs on the main looper.
 */
package saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSaverTest {

    /**
     * Holds whatever the callback delivered, a Uri or an Exception; null means nothing has arrived
     * yet.
     */
    private final Object[] result = new Object[1];
    private final ImageSaveCallback callback = new ImageSaveCallback() {
        @Override
        public void onSaveDone(Uri uri) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            result[0] = uri;
        }

        @Override
        public void onSavingException(Exception exception) {
            result[0] = exception;
        }
    };

    private Object saveAndWait(Bitmap bitmap) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageSaver.save(context, bitmap, SaveDIR.PICTURES, "LookLab", Bitmap.CompressFormat.JPEG, callback);
        // Polls for up to 500 rounds of 10 ms, about 5 s in total. Each round idles the main
        // looper so that callbacks posted to it run, and polling stops once a result is stored.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null if no result arrived within the polling window.
        return result[0];
    }

    @Test
    public void savedJpegDecodesFromTheGalleryUri() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Uri uri = (Uri) saveAndWait(bitmap);

        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            assertNotNull(decoded);
            assertEquals(20, decoded.getWidth());
            // JPEG is lossy, so red is only checked to be above 200 rather than exactly 255.
            assertTrue(Color.red(decoded.getPixel(10, 5)) > 200);
        }
    }

    @Test
    public void unwritableBitmapReportsTheError() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // A recycled bitmap cannot be compressed, so this save must end in the exception callback.
        bitmap.recycle();
        assertTrue(saveAndWait(bitmap) instanceof Exception);
    }
}
