/*
 * Holds the cache root path in a static field and reads cached bitmaps away from the calling
 * thread. loadBitmapAsync decodes a file from ai_look_cache on ExecutorHolder's executor and
 * reports the result to the listener on that worker thread.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bramerel.suit.effecter.tasks.PicReadProcess;

import java.io.File;

import util.ExecutorHolder;

public final class ImageCache {
    public static String cacheDir;

    public static String getAiLookCacheDir() {
        return cacheDir + File.separator + "ai_look_cache";
    }

    public static void loadBitmapAsync(String filename, PicReadProcess.ReadListener listener) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // decodeFile returns null for a missing or unreadable file rather than
                    // throwing, so onReadSuc can receive null.
                    Bitmap bitmap = BitmapFactory.decodeFile(getAiLookCacheDir() + File.separator + filename);
                    listener.onReadSuc(bitmap);
                } catch (Exception e) {
                    listener.onReadFail(e);
                } catch (Error e) {
                    // An Error such as OutOfMemoryError is passed on as an Exception that keeps
                    // only the message.
                    listener.onReadFail(new Exception(e.getMessage()));
                }
            }
        });
    }
}
