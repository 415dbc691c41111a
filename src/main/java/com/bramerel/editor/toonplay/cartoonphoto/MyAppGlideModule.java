/*
 * Glide configuration that halves Glide's computed default sizes for the memory cache, bitmap pool
 * and array pool, decodes as RGB_565 by default, and keeps a 200 MiB disk cache in the app's
 * internal cache directory; the @GlideModule annotation lets Glide's annotation processor pick it
 * up.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public final void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        int arrayPoolSize = calculator.getArrayPoolSizeInBytes();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha. Glide may
        // still use ARGB_8888 for images that need transparency.
        DecodeFormat format = DecodeFormat.PREFER_RGB_565;
        builder.setDefaultRequestOptions(new RequestOptions().format(format));
        // Example: if the calculator suggests 40 MB for the memory cache, the cache gets 20 MB.
        // The pools are halved in the same way.
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize / 2));
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize / 2));
        builder.setArrayPool(new LruArrayPool(arrayPoolSize / 2));
        // 200 × 1024 × 1024 = 209,715,200 bytes, the upper bound on the disk cache.
        final long DISK_IMG_CACHE_SIZE = 200L * 1024L * 1024L;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_IMG_CACHE_SIZE));
    }
}
