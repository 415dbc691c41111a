/*
 * Starts a crop by resetting the shared CropState singleton: it gets a fresh single-thread
 * executor and the request's context, uri and size, then a BitmapLoadTask is submitted. The
 * caller's listener is wrapped, so when the result arrives through the handler, the executor is
 * shut down, the context dropped and the singleton cleared before the caller sees the bitmap.
 */
package image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.concurrent.Executors;

public final class ImageCropper {

    public static void startCrop(
        final Context context,
        final Uri uri,
        final int targetSize,
        final CropFinishListener listener) {
        if (CropState.instance == null) {
            CropState.instance = new CropState();
        }
        CropState state = CropState.instance;
        // shutdown stops new submissions to the previous executor but does not interrupt a task it
        // is already running.
        if (state.executor != null) {
            state.executor.shutdown();
            state.context = null;
        }
        state.executor = Executors.newFixedThreadPool(1);

        state = CropState.instance;
        state.context = context;
        state.uri = uri;
        state.targetSize = targetSize;
        // sourceType 1 makes BitmapLoadTask decode the uri rather than the bundled resource.
        state.sourceType = 1;
        state.listener = new CropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                CropState s = CropState.instance;
                if (s != null) {
                    if (s.executor != null) {
                        s.executor.shutdown();
                    }
                    s.context = null;
                }
                // With the singleton cleared, the next startCrop creates a new CropState, whose
                // Handler is bound to that caller's thread.
                CropState.instance = null;
                listener.onBitmapCropFinish(bitmap);
            }
        };
        state.executor.submit(new BitmapLoadTask(state));
    }
}
