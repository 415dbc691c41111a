package app.pelmezo;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Delivers a picked image either as a bitmap or as a Uri with its path, flagged if from the
 * camera.
 */
public interface MediaResultCallback {
    void onBitmapResult(Bitmap bitmap);

    void onUriResult(Uri uri, String path, boolean fromCamera);
}
