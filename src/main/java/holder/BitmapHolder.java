package holder;

import android.graphics.Bitmap;

/**
 * Hands a bitmap to the next screen without putting it in an intent.
 */
public final class BitmapHolder {
    /** The result the Pro pop-up shows. */
    public static Bitmap popBitmap;
}
