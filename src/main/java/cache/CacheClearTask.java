package cache;

import java.io.File;

import image.cache.ImageCache;

/**
 * Deletes the AI results cached for the effect screen once it closes.
 */
public final class CacheClearTask implements Runnable {

    @Override
    public void run() {
        if (ImageCache.cacheDir == null) {
            return;
        }
        File[] files = new File(ImageCache.getAiLookCacheDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
