package common.core.media.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.InputStream;

import image.crop.BitmapDecoder;

/**
 * The share screen's preview and gallery helpers.
 */
public final class PhotoUtils {

    /**
     * Decodes the image at uri so that neither side is much larger than maxSide, e.g. a 4000x3000
     * photo with maxSide 750 comes back as 1000x750. Throws when the uri cannot be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSide) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapDecoder.decodeSampled(in, options, maxSide, maxSide);
        }
    }

    /** Asks the media scanner to index the file at path, so galleries list it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
