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
        String str = this.fileName;
        if (Boolean.valueOf(str != null ? new File(ImageCache.getAiLookCacheDir(), str).exists() : false).booleanValue()) {
            return;
        }
        String jpegPath = ImageCache.getAiLookCacheDir() + File.separator + this.fileName;
        FileOutputStream fileOutputStream2 = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            int byteArrayLen = byteArray.length;
            fileOutputStream2 = new FileOutputStream(jpegPath);
            fileOutputStream2.write(byteArray, 0, byteArrayLen);
            fileOutputStream2.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            // A failed save leaves no partial file, so a later run writes it again.
            new File(jpegPath).delete();
        } catch (Error e) {
            // Saving failures are ignored.
        } finally {
            try {
                if (fileOutputStream2 != null) {
                    fileOutputStream2.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
