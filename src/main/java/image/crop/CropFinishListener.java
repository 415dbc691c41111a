package image.crop;

import android.graphics.Bitmap;

/** Callback used to hand the cropped bitmap back to the caller. */
public interface CropFinishListener {
    /**
     * Called on the handler's thread; bitmap is null when decoding failed.
     */
    void onBitmapCropFinish(Bitmap bitmap);
}
