/*
 * Writes a Bitmap into ImageCache's ai_look_cache directory under a given file name, as a JPEG at
 * quality 100, and runs as a Runnable. run does nothing if the file already exists. Otherwise it
 * compresses the bitmap into memory and writes the bytes in a single call. An Exception deletes
 * the target file, and an Error is ignored.
 */
package image.cache;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver implements Runnable {
    public final String fileName;
    public final Bitmap bitmap;

    public BitmapSaver(String filename, Bitmap bmp) {
        this.fileName = filename;
        this.bitmap = bmp;
    }

    @Override
    public final void run() {
        ByteArrayOutputStream byteArrayOutputStream;
        // A null fileName skips this check, and string concatenation then makes the path end in
        // the text null.
        if (this.fileName != null && new File(ImageCache.getAiLookCacheDir(), this.fileName).exists()) {
            return;
        }
        String jpegPath = ImageCache.getAiLookCacheDir() + File.separator + this.fileName;
        FileOutputStream fileOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Compressing into memory first means the file is opened only after encoding has
            // finished.
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            fileOutputStream = new FileOutputStream(jpegPath);
            fileOutputStream.write(byteArray, 0, byteArray.length);
            fileOutputStream.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            // A failed save leaves no partial file, so a later run writes it again.
            new File(jpegPath).delete();
        } catch (Error e) {
            // Saving failures are ignored.
        } finally {
            // This closes the stream when write threw before the close inside try ran; any
            // IOException from that close is dropped.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
