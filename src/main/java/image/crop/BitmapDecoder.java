package image.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Low-level bitmap decoding helpers: asset, external storage, sampled stream and
 * orientation-to-degrees conversion.
 */
public final class BitmapDecoder {

    /** Load a bitmap from a path inside the assets folder; returns null on failure. */
    public static Bitmap decodeAsset(Resources r, String path) {
        Bitmap map = null;
        try {
            InputStream inputStream = r.getAssets().open(path);
            map = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    /** Load a bitmap from a path inside the app's external files dir; returns null on failure. */
    public static Bitmap decodeExternal(Context context, String path) {
        Bitmap map = null;
        try {
            InputStream inputStream = openExternalStream(context, path);
            if (inputStream != null) {
                map = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns null when external storage is not mounted or the file cannot be opened.
     */
    public static InputStream openExternalStream(Context context, String path) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        final File externalDir = context.getExternalFilesDir(null);
        String basePath = externalDir.getAbsolutePath();
        // A path that contains the external files dir has that directory removed, so callers may
        // pass it with or without the base.
        if (path.contains(basePath)) {
            path = path.replace(basePath, "");
        }
        final File externalFile = new File(basePath + "//" + path);
        try {
            return new FileInputStream(externalFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decode an InputStream into a bitmap, downsampling to approximately
     * {@code reqWidth}×{@code reqHeight} using
     * {@link BitmapFactory#decodeStream(InputStream, android.graphics.Rect, BitmapFactory.Options)}.
     */
    public static Bitmap decodeSampled(
        InputStream is,
        BitmapFactory.Options options,
        int reqWidth,
        int reqHeight) {

        // options must already hold outWidth and outHeight from a bounds-only decode; this method
        // then switches it to a full decode.
        int inSampleSize = 1;
        // Images no larger than the request decode at full size.
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            final float widthRatio = (float) options.outWidth / (float) reqWidth;
            final float heightRatio = (float) options.outHeight / (float) reqHeight;
            // The sample size is the larger rounded ratio: 4000x3000 against 1000x1000 gives
            // ratios 4 and 3, so 4. BitmapFactory rounds other values down to a power of two, so 3
            // acts as 2.
            inSampleSize = Math.round(heightRatio);
            final int widthSampleSize = Math.round(widthRatio);
            if (inSampleSize < widthSampleSize) {
                inSampleSize = widthSampleSize;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(is, null, options);
    }

    /** Map an EXIF orientation constant to a rotation in degrees (0/90/180/270). */
    public static float exifToDegrees(int exifOrientation) {
        // Mirrored, transposed and unknown orientations all map to 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
