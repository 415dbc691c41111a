package image.crop;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

/** Shared state for the crop task and the finish-listener wrapper. */
public final class CropState {

    /**
     * Only one crop is tracked at a time; startCrop replaces its fields and the finish wrapper
     * clears this.
     */
    public static CropState instance;

    public Context context;
    public CropFinishListener listener;
    public Uri uri;
    public ExecutorService executor;
    public int sourceType = 1;
    public final Handler handler = new Handler();
    public int targetSize;
}
