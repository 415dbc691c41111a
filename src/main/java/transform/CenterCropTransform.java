/*
 * A Glide BitmapTransformation that center crops to the requested size and then rounds the crop's
 * corners, taking bitmaps for both steps from the pool. Its equality, hash and disk cache key
 * depend only on the radius, so Glide treats two instances with the same radius as one
 * transformation when caching.
 */
package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation: center crop to the target size, then round the corners by a radius in px.
 */
public class CenterCropTransform extends BitmapTransformation {
    private static final String ID = "transform.CenterCropTransform";

    private final int radius;

    public CenterCropTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop scales the source to cover outWidth by outHeight and cuts off the overflow,
        // so the corners are rounded at the final size.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropTransform && ((CenterCropTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID followed by the radius, so radius 12 gives
        // "transform.CenterCropTransform12"; it must change whenever equals would.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
