/*
 * Inserts a MediaStore image row for the bitmap, streams the encoded bytes into it and returns its
 * content Uri, with the work running on the shared background executor. save only schedules that
 * work and posts exactly one of the two callbacks to the main thread. write chooses the name and
 * MIME type, sets up the row differently before and from Android 10, encodes the bitmap, and
 * removes the row again if the encoding fails.
 */
package saver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import util.ExecutorHolder;

/** Saves bitmaps into the gallery through MediaStore. */
public class ImageSaver {

    /**
     * Writes the bitmap off the main thread as {@code <dir>/<folder>/<folder>_<time>.<ext>} (e.g.
     * Pictures/LookLab/LookLab_1700000000000.jpg) and reports its content Uri, or the error, on the
     * main thread.
     */
    public static void save(Context context, Bitmap bitmap, SaveDIR dir, String folder,
                            Bitmap.CompressFormat format, ImageSaveCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        ExecutorHolder.getExecutor().execute(() -> {
            try {
                // The bitmap is read on the background thread, so the caller must not recycle it
                // before a callback arrives.
                Uri uri = write(context.getContentResolver(), bitmap, dir, folder, format);
                main.post(() -> callback.onSaveDone(uri));
            } catch (Exception e) {
                main.post(() -> callback.onSavingException(e));
            }
        });
    }

    private static Uri write(ContentResolver resolver, Bitmap bitmap, SaveDIR dir, String folder,
                             Bitmap.CompressFormat format) throws IOException {
        // JPEG maps to jpg, PNG to png, and any other format to webp.
        String ext = format == Bitmap.CompressFormat.JPEG ? "jpg" : format == Bitmap.CompressFormat.PNG ? "png" : "webp";
        String name = folder + "_" + System.currentTimeMillis() + "." + ext;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Only jpg differs from its MIME subtype: jpg gives image/jpeg, while png gives image/png
        // and webp gives image/webp.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + (ext.equals("jpg") ? "jpeg" : ext));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the provider places the file from this relative path, e.g.
            // Pictures/LookLab.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir.dir + "/" + folder);
        } else {
            // Before Android 10 the row names the file, which the provider then creates.
            File parent = new File(Environment.getExternalStoragePublicDirectory(dir.dir), folder);
            // An existing folder is fine here, since the result is not checked.
            parent.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(parent, name).getPath());
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("MediaStore refused " + name);
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG ignores the quality of 95; a false return becomes an IOException, so the row is
            // removed below.
            if (!bitmap.compress(format, 95, out)) {
                throw new IOException("Could not encode " + name);
            }
        } catch (IOException | RuntimeException e) {
            // No empty entry is left in the gallery.
            resolver.delete(uri, null, null);
            // The rethrown error reaches the catch in save and so ends in onSavingException.
            throw e;
        }
        return uri;
    }
}
