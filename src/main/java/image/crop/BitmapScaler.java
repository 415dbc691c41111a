/*
 * Rotates a bitmap first and then fits its longer side to a limit, keeping the aspect ratio. When
 * the scaled copy cannot be allocated it retries at 90, 80 and then 60 percent of the computed
 * size, and only the last attempt lets OutOfMemoryError reach the caller. Each source bitmap that
 * differs from the bitmap produced from it is recycled, so callers must not use the input bitmap
 * after the call.
 */
package image.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

public final class BitmapScaler {

    /**
     * Rotate {@code input} by {@code rotationDegrees} (pass -1 to skip rotation), then scale
     * down so the larger dimension is at most {@code maxBitmapSize}. The input bitmap is
     * recycled when the rotation or scaling produces a new bitmap.
     */
    public static Bitmap rotateAndScale(Bitmap input, int rotationDegrees, int maxBitmapSize) throws Exception {
        Bitmap inputBitmap = input;
        if (rotationDegrees != -1 && rotationDegrees != 0) {
            final Matrix matrix = new Matrix();
            matrix.setRotate(rotationDegrees, inputBitmap.getWidth(), inputBitmap.getHeight());
            final Bitmap outputBitmap = Bitmap.createBitmap(
                inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, true);
            // createBitmap can hand back its source unchanged, so the source is recycled only when
            // a separate bitmap was made.
            if (outputBitmap != inputBitmap && !inputBitmap.isRecycled()) {
                inputBitmap.recycle();
            }
            inputBitmap = outputBitmap;
        }

        int finalWidth = inputBitmap.getWidth();
        int finalHeight = inputBitmap.getHeight();
        // Worked example: 4000×3000 with a limit of 1000 has ratio about 1.33, so width becomes
        // 1000 and height 1000 / 1.333 = 750; 600×800 with a limit of 1000 keeps its size.
        if (Math.max(inputBitmap.getWidth(), inputBitmap.getHeight()) >= maxBitmapSize) {
            final float aspectRatio = (float) inputBitmap.getWidth() / (float) inputBitmap.getHeight();
            // A square bitmap, ratio exactly 1, takes the else branch, which clamps the height and
            // derives the width from it.
            if (aspectRatio > 1) {
                finalWidth = Math.min(finalWidth, maxBitmapSize);
                finalHeight = (int) ((float) finalWidth / aspectRatio);
            } else {
                finalHeight = Math.min(finalHeight, maxBitmapSize);
                finalWidth = (int) ((float) finalHeight * aspectRatio);
            }
        }

        Bitmap outputBitmap;
        try {
            // When the target size equals the current size this call may return the input itself,
            // which the identity check below keeps from being recycled.
            outputBitmap = Bitmap.createScaledBitmap(inputBitmap, finalWidth, finalHeight, true);
        } catch (OutOfMemoryError e) {
            try {
                outputBitmap = Bitmap.createScaledBitmap(
                    inputBitmap, (int) (finalWidth * 0.9f), (int) (finalHeight * 0.9f), true);
            } catch (OutOfMemoryError e1) {
                try {
                    outputBitmap = Bitmap.createScaledBitmap(
                        inputBitmap, (int) (finalWidth * 0.8f), (int) (finalHeight * 0.8f), true);
                } catch (OutOfMemoryError e2) {
                    outputBitmap = Bitmap.createScaledBitmap(
                        inputBitmap, (int) (finalWidth * 0.6f), (int) (finalHeight * 0.6f), true);
                }
            }
        }

        int outputWidth = outputBitmap.getWidth();
        int outputHeight = outputBitmap.getHeight();
        Log.v("t", String.valueOf(outputWidth) + String.valueOf(outputHeight));
        // Recycling here frees either the decoded input or the rotated copy; returning the same
        // object skips it.
        if (inputBitmap != outputBitmap) {
            inputBitmap.recycle();
        }
        return outputBitmap;
    }
}
