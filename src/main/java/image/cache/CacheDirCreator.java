/*
 * Picks the cache root stored in ImageCache.cacheDir, then creates its ai_look_cache subfolder; it
 * runs as a Runnable. The first choice is Android/data/<package>/cache on external storage. If
 * that folder is missing and cannot be made, the context's external cache directory is used
 * instead. ImageCache and BitmapSaver build their paths from the cacheDir value set here.
 */
package image.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class CacheDirCreator implements Runnable {
    public final Context context;

    public CacheDirCreator(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        File cacheDir;
        String cacheDirPath;
        try {
            cacheDirPath = Environment.getExternalStorageDirectory() + "/Android/data/" + this.context.getPackageName() + File.separator + "cache";
            cacheDir = new File(cacheDirPath);
            if (!cacheDir.exists()) {
                // Falls back to the app's external cache dir when the folder cannot be created.
                if (!cacheDir.mkdirs()) {
                    cacheDir = this.context.getExternalCacheDir();
                } else {
                    ImageCache.cacheDir = cacheDirPath;
                }
                // getExternalCacheDir returns null when external storage is unavailable; cacheDir
                // then keeps its earlier value, which is null if it was never set.
                if (cacheDir != null) {
                    ImageCache.cacheDir = cacheDir.getAbsolutePath();
                }
            } else {
                ImageCache.cacheDir = cacheDirPath;
            }
            // The subfolder is created even on the fallback path; if cacheDir is still null, the
            // path begins with the text null.
            cacheDirPath = ImageCache.cacheDir + File.separator + "ai_look_cache";
            File aiLookCacheDir = new File(cacheDirPath);
            if (!aiLookCacheDir.exists()) {
                aiLookCacheDir.mkdirs();
            }
        } catch (Exception e) {
            // Failures such as a SecurityException are only printed, and cacheDir may be left
            // unset.
            e.printStackTrace();
        }
    }
}
