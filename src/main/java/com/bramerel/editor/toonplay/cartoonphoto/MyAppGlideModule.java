package com.bramerel.editor.toonplay.cartoonphoto;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.d_2;
import com.bumptech.glide.load.DecodeFormat;

import f4.i_2;

import h4.a_2;

import j4.e_2;

import java.util.Objects;

import w3.g_2;
import w3.h_2;
import w3.j_2;

/**
 * Glide setup: RGB_565 decoding, halved memory caches and a fixed disk cache.
 */
public class MyAppGlideModule extends a_2 {

    @Override
    public final void a(@NonNull Context context, @NonNull d_2 builder) {
        j_2.a_2 calculatorBuilder = new j_2.a_2(context);
        j_2 calculator = new j_2(calculatorBuilder);
        int defaultBitmapPoolSize = calculator.b;
        int defaultMemoryCacheSize = calculator.a;
        int bitmapPoolSize = calculator.d;
        // RGB_565 uses 2 bytes per pixel instead of 4, so opaque images take half the memory.
        DecodeFormat format = DecodeFormat.PREFER_RGB_565;
        Objects.requireNonNull(format, "Argument must not be null");
        e_2 requestOptions = (e_2) new e_2()
                .v(com.bumptech.glide.load.resource.bitmap.a_2.f, format)
                .v(i_2.a, format);
        builder.m = new com.bumptech.glide.e_2(requestOptions);
        // Each of the three sizes is half the calculator's value, e.g. 64 MB becomes 32 MB.
        builder.f = (new h_2(defaultBitmapPoolSize / 2));
        builder.d = (new v3.i_2(defaultMemoryCacheSize / 2));
        builder.e = (new v3.h_2(bitmapPoolSize / 2));
        // 200 × 1024 × 1024 = 209,715,200 bytes.
        final long DISK_IMG_CACHE_SIZE = 200L * 1024L * 1024L;
        builder.i = (new g_2(context, DISK_IMG_CACHE_SIZE));
    }
}
