package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.suit.effecter.resource.CutRes;

import java.io.File;

import util.ExecutorHolder;

/**
 * Deletes the AI and cut-out results cached under externalCacheDir/effecter_ai on the shared
 * executor, then tells the listener on the main thread.
 */
public class ClearCacheProcess {

    public interface ClearListener {
        void onClearFinish();
    }

    private Context mContext;
    private ClearListener clearListener;

    public void setData(Context context) {
        mContext = context;
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void execute() {
        ExecutorHolder.getExecutor().execute(() -> {
            CutRes.deleteDirectory(new File(mContext.getExternalCacheDir(), "effecter_ai"));
            if (clearListener != null) {
                new Handler(Looper.getMainLooper()).post(clearListener::onClearFinish);
            }
        });
    }
}
