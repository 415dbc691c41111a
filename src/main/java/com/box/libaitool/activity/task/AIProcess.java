/*
 * Sends one bitmap at a time to AIImageProcess for the configured aiType, optionally shrinking it
 * first, and reports the outcome through EnhanceProcessListener. startProcess chooses the request
 * scale and keeps it in scaleToRestore. When the engine answers with an image, aiSuccess scales
 * the output back by that value before passing it on. Cancellation is a flag checked in the
 * callbacks, so an answer arriving after cancelEnhanceProcess is dropped. setData and the listener
 * must be set before startProcess.
 */
package com.box.libaitool.activity.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.aiimage.AIImageProcess;
import org.cyvirix.aiimage.AIResult;
import org.cyvirix.aiimage.AIResultImage;

public class AIProcess {

    public AIImageProcess mAiEnhanceProcess;
    private boolean isCancelProcess = false;
    private boolean isProcessingImage = false;
    /**
     * Set by each startProcess: the local error for an empty aiType, otherwise whatever
     * processImage returned; an exception before processImage leaves the previous value.
     */
    public AIImageError.AIImageErrorCode enhanceImageErrorCode;
    public Context context;
    private EnhanceProcessListener mEnhanceProcessLitener;
    public String aiType;
    private long mProcessId;
    private boolean isUseScale;
    /** The scale the last request was sent at (1 when unscaled); its result is scaled back by it. */
    private float scaleToRestore = 1f;
    public AIImageProcess.ProcessListener mAiProcessListener;
    public Toast toast;

    public interface EnhanceProcessListener {
        void onImageProcessed(Bitmap bmp, long mProcessId, boolean isCancel);

        void onImageProcessFailed(AIImageError aiImageError, long mProcessId, boolean isCancel);

    }


    public AIProcess(Context context, boolean isUseScale) {
        this.context = context;
        this.isUseScale = isUseScale;

    }

    /**
     * A result of a scaled-down request is scaled back to the size of the image it was made from.
     */
    private void aiSuccess(Bitmap bmp, long processId, boolean isCancel) {
        // Cleared before the cancel check, so isProcessingImage reads false after any image
        // answer, cancelled or not.
        isProcessingImage = false;
        if (isCancel) {
            return;
        }
        BackFromSeverTypeNormal backFromSeverTypeNormal = new BackFromSeverTypeNormal();
        backFromSeverTypeNormal.setScaleToRestore(scaleToRestore);
        if (mEnhanceProcessLitener != null && !isCancelProcess) {
            mEnhanceProcessLitener.onImageProcessed(backFromSeverTypeNormal.getResultBmp(bmp), processId, isCancel);
        }
    }

    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        }
        toast.setText(msg);
        toast.show();

    }

    private void startEnhanceProcess(Bitmap bmp) {
        try {
            // Each new request clears an earlier cancel, so a cancel only affects the request in
            // flight.
            isCancelProcess = false;
            isProcessingImage = true;

            // The callback is built only when a listener is set. It reads this object's fields
            // when called, so it follows later listener changes.
            if (mEnhanceProcessLitener != null) {
                mAiProcessListener = new AIImageProcess.ProcessListener() {
                    @Override
                    public void onImageProcessFailed(AIImageError aiImageError) {
                        isProcessingImage = false;
                        if (isCancelProcess) return;
                        if (mEnhanceProcessLitener != null) {
                            mEnhanceProcessLitener.onImageProcessFailed(aiImageError, mProcessId, isCancelProcess);
                        }
                    }

                    @Override
                    public void onImageProcessed(AIResult aiResult) {
                        // Only image results are forwarded; any other result type gets no
                        // callback, and isProcessingImage stays true.
                        if (aiResult.getResultType() == AIResult.AIResultType.AI_RESULT_TYPE_IMAGE) {
                            aiSuccess(((AIResultImage) aiResult).getBitmap(), mProcessId, isCancelProcess);
                        }

                    }
                };
            }

            // The engine is created once and reused until cleanAndRelease, keeping the callback it
            // was built with.
            if (mAiEnhanceProcess == null) {
                mAiEnhanceProcess = new AIImageProcess(context, mAiProcessListener);

            }
            enhanceImageErrorCode = mAiEnhanceProcess.processImage(bmp, aiType);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * The engine is asked to cancel as well, and the flag drops any answer it still delivers.
     */
    public void cancelEnhanceProcess() {
        isCancelProcess = true;
        if (mAiEnhanceProcess != null) {
            mAiEnhanceProcess.cancelProcess();
        }

    }

    public void cleanAndRelease() {
        if (mAiEnhanceProcess != null) {
            mAiEnhanceProcess.releaseAndClean();
            // Nulled so that the next request builds a new engine.
            mAiEnhanceProcess = null;
        }
    }

    public void startProcess(Bitmap bmp) {
        // No request is sent without a type; the caller reads the local error through
        // getEnhanceImageErrorCode.
        if (TextUtils.isEmpty(aiType)) {

            enhanceImageErrorCode = AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR;
            return;
        }
        try {
            RequestToSeverTypeNormal requestToSeverTypeNormal = new RequestToSeverTypeNormal();
            // 2073600 is a pixel-count threshold. For a 3840x2160 image (8294400 px), sqrt(4) = 2,
            // plus 0.01 gives 2.01, so the scale is 1/2.01 ≈ 0.4975. A value of 1 means at or
            // under the threshold, and 0 means a null or recycled bitmap. Only isUseScale scales.
            float scale = requestToSeverTypeNormal.getScale(bmp, 2073600L);
            // An unscaled request restores nothing. A scaled one stores the request scale so
            // aiSuccess divides by it: 0.4975 gives an output enlarged about 2.01 times.
            if (!isUseScale || scale == 1 || scale == 0) {
                scaleToRestore = 1f;
                startEnhanceProcess(bmp);
            } else {
                scaleToRestore = scale;
                Bitmap out = requestToSeverTypeNormal.getScaledBmp(bmp);
                startEnhanceProcess(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public AIImageError.AIImageErrorCode getEnhanceImageErrorCode() {
        return enhanceImageErrorCode;
    }

    public boolean isProcessingImage() {
        return isProcessingImage;
    }


    public void setData(String aiType) {
        this.aiType = aiType;
    }

    public void setmEnhanceProcessLitener(EnhanceProcessListener enhanceProcessLitener) {
        this.mEnhanceProcessLitener = enhanceProcessLitener;
    }
}
