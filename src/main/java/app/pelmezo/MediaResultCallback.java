package app.pelmezo;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Delivers an effect's result either as a bitmap or, once saved, as a Uri with its effect type,
 * flagged if it carries the watermark.
 */
public interface MediaResultCallback {
    void onBitmapResult(Bitmap bitmap);

    void onUriResult(Uri uri, String aiType, boolean hasWatermark);
}
