/*
 * Runs one server-side AI image effect for the item given to setAIParam and reports the outcome to
 * an EnhanceProcessListener. startProcess may shrink the source bitmap, then startAIProcess builds
 * an AIImageProcess. Its callback either restores the result through BackFromSeverTypeNormal in
 * aiSuccess or forwards the failure. Request and response outcomes are also sent as events through
 * FlurryEventUtils, keyed by the item name. The isCancelProcess and isProcessingImage flags are
 * shared between the caller and the callbacks, and setAIParam must come before startProcess,
 * because an empty AI type makes it return at once.
 */
package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.box.libaitool.activity.task.BackFromSeverTypeNormal;
import com.bramerel.suit.effecter.interfaces.EnhanceProcessListener;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.aiimage.AIImageProcess;
import org.cyvirix.aiimage.AIResult;
import org.cyvirix.aiimage.AIResultImage;

public class AIProcess {
    /**
     * Set by cancelEnhanceProcess and cleared at the start of each run; both callbacks check it so
     * that a cancelled run does not reach the listener.
     */
    private boolean isCancelProcess = false;
    private EnhanceProcessListener mEnhanceProcessLitener;
    public AIImageProcess mAiEnhanceProcess;
    /**
     * True from the start of a run until a callback arrives or pointInstantError sees an immediate
     * rejection.
     */
    private boolean isProcessingImage = false;
    /**
     * Passed unchanged to every listener call as the run's id.
     */
    private long mProcessId;
    private AIItem aiItem;
    public Context context;
    /**
     * Holds the code returned by processImage, and is overwritten by the code of any later failure
     * callback; getEnhanceImageErrorCode and pointInstantError read it.
     */
    public AIImageError.AIImageErrorCode enhanceImageErrorCode;
    public AIImageProcess.ProcessListener mAiProcessListener;

    private String ai_type;
    private int ai_output_scale;
    private int ai_request_area;
    public Toast toast;

    public AIProcess(Context context, EnhanceProcessListener litener) {
        this.context = context;
        this.mEnhanceProcessLitener = litener;
    }


    /**
     * The callback is built before AIImageProcess is created with it. When no listener was given,
     * mAiProcessListener keeps its previous value, which is null on the first run.
     */
    private void startAIProcess(final Bitmap bitmap, final String baseUrl) {
        try {
            isCancelProcess = false;
            isProcessingImage = true;
            if (mEnhanceProcessLitener != null) {
                mAiProcessListener = new AIImageProcess.ProcessListener() {
                    @Override
                    public void onImageProcessFailed(AIImageError error) {
                        isProcessingImage = false;
                        // The failure is logged and its code recorded even for a cancelled run;
                        // only the listener call is skipped.
                        flurryPointProcessError(error);
                        if (isCancelProcess) {
                            return;
                        }
                        if (mEnhanceProcessLitener != null) {
                            mEnhanceProcessLitener.onImageProcessFailed(error, error.mCode, mProcessId, isCancelProcess);
                        }


                    }

                    @Override
                    public void onImageProcessed(AIResult result) {
                        // Only image results are passed on; other result types produce no listener
                        // call.
                        if (result.getResultType() == AIResult.AIResultType.AI_RESULT_TYPE_IMAGE) {
                            try {
                                FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_SUCCESS");
                            } catch (Exception e) {
                            }

                            // Reads isCancelProcess at callback time, so a cancel that lands while
                            // the request is in flight stops delivery.
                            aiSuccess(((AIResultImage) result).getBitmap(), mProcessId, isCancelProcess);
                        }
                    }
                };


            }

            mAiEnhanceProcess = new AIImageProcess(context, mAiProcessListener);
            try {
                // updateBaseUrl is called only for a non-empty URL, and an exception from it is
                // ignored so the request still goes out.
                if (!TextUtils.isEmpty(baseUrl)) {
                    mAiEnhanceProcess.updateBaseUrl(baseUrl);
                }
            } catch (Exception e) {
            }

            enhanceImageErrorCode = mAiEnhanceProcess.processImage(bitmap, ai_type);
            //AI请求
            FlurryEventUtils.sendFlurryEvent("cartoon_style_request", aiItem.getName(), "start_request");

            // Any code other than AIIMAGE_SUCCESS is reported at once with a null error object; a
            // success leaves the outcome to the callback.
            if (enhanceImageErrorCode != AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS) {
                if (mEnhanceProcessLitener != null) {
                    mEnhanceProcessLitener.onImageProcessFailed(null, enhanceImageErrorCode, mProcessId, isCancelProcess);
                }
            }
            // Runs after the listener call so that the request event is logged with the code just
            // returned.
            pointInstantError();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public AIImageError.AIImageErrorCode getEnhanceImageErrorCode()
    {
        return enhanceImageErrorCode;
    }

    public boolean isProcessingImage()
    {
        return this.isProcessingImage;
    }

    /**
     * The item's ai_output_scale becomes the scale to restore;
     * BackFromSeverTypeNormal.getResultBmp turns the returned bitmap into the one delivered.
     */
    private void aiSuccess(Bitmap procBitmap, long processId, boolean cancelProcess) {
        this.isProcessingImage = false;

        if (cancelProcess) {
            return;
        }

        float scaleToRestore = ai_output_scale;

        BackFromSeverTypeNormal backFromSever = new BackFromSeverTypeNormal();
        backFromSever.setScaleToRestore(scaleToRestore);
        // Checks the field as well as the parameter, so a cancel that arrives after the callback
        // read the flag still stops delivery.
        if (mEnhanceProcessLitener != null && !isCancelProcess)
            mEnhanceProcessLitener.onImageProcessed(backFromSever.getResultBmp(procBitmap), processId, cancelProcess);
    }

    /**
     * The flag is set before cancelling, so a callback that still fires sees it. The process is
     * also released, so another run needs a new startProcess.
     */
    public void cancelEnhanceProcess() {
        isCancelProcess = true;

        if (mAiEnhanceProcess != null) {
            mAiEnhanceProcess.cancelProcess();
            mAiEnhanceProcess.releaseAndClean();
        }
    }

    /**
     * Unlike cancelEnhanceProcess, this leaves isCancelProcess unchanged.
     */
    public void cleanAndRelease() {
        if (mAiEnhanceProcess != null) {
            mAiEnhanceProcess.releaseAndClean();
        }
    }

    /**
     * One Toast is created on first use and kept; later calls only replace its text and show it
     * again.
     */
    private void showToast(String info) {
        if (toast == null) {
            toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
        }
        toast.setText(info);
        toast.show();
    }

    /**
     * Copies the item's settings into fields read by startProcess and aiSuccess. The item itself
     * is kept for its name in the logged events, so it must be set before any run.
     */
    public void setAIParam(AIItem aiItem) {
        this.aiItem = aiItem;
        ai_type = aiItem.getAi_type();
        ai_request_area = aiItem.getAi_request_area();
        ai_output_scale = aiItem.getAi_output_scale();
    }


    /**
     * 根据当前设置的参数，开启AI处理流程
     */
    public void startProcess(Bitmap srcBmp, String baseUrl) {
        if (TextUtils.isEmpty(ai_type)) {
            return;
        }
        // The default request area is 1440 × 1440 = 2,073,600 pixels; an item area of 0 or less
        // keeps it.
        long mCroppedArea = 1440l * 1440l;
        try {
            if (ai_request_area > 0) {
                mCroppedArea = ai_request_area;
            }

            RequestToSeverTypeNormal requestToSever = new RequestToSeverTypeNormal();
            // A scale of 1 or 0 sends the source bitmap as it is; any other value sends the copy
            // from getScaledBmp. This scale is not stored, and only ai_output_scale is used on the
            // way back.
            float scale = requestToSever.getScale(srcBmp, mCroppedArea);
            if (scale != 1 && scale != 0) {
                Bitmap bmp = requestToSever.getScaledBmp(srcBmp);
                startAIProcess(bmp, baseUrl);
            } else {
                startAIProcess(srcBmp, baseUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records the callback's code in enhanceImageErrorCode and logs a response event named after
     * it. Server and local errors append mRefCode, the local one after an underscore. A success or
     * an unlisted code logs nothing, and a null error is ignored.
     */
    public void flurryPointProcessError(AIImageError aiError) {

        try {
            if (aiError == null) {
                return;
            }
            enhanceImageErrorCode = aiError.mCode;

            switch (aiError.mCode) {
                case AIIMAGE_UNSUPPORTED_TYPE:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_UNSUPPORTED_TYPE");
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_IMAGE_INVALID:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_IMAGE_INVALID");
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_IMAGE_THREAD_FAIL:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_IMAGE_THREAD_FAIL");
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_SUCCESS:

                    break;
                case AIIMAGE_NETWORK_ERROR:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_NETWORK_ERROR");
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_HTTP_ERROR:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_HTTP_ERROR");
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_SERVER_ERROR:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_SERVER_ERROR" + aiError.mRefCode);
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_LOCAL_ERROR:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_LOCAL_ERROR_" + aiError.mRefCode);
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_UNKNOWN_ERROR:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_UNKNOWN_ERROR");
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_TIMEOUT:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_TIMEOUT");
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_BUSY:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_response", aiItem.getName(), "process_FAIL_BUSY");
                    } catch (Exception e) {
                    }

                    break;

            }
        } catch (Exception e) {
        }
    }

    /**
     * Logs the request outcome for the code processImage returned. Image-invalid, thread-fail and
     * busy also clear isProcessingImage. Other failure codes log nothing here and leave the flag
     * set. A null code throws inside the switch, and the exception is swallowed.
     */
    public void pointInstantError() {
        try {
            switch (getEnhanceImageErrorCode()) {
                case AIIMAGE_IMAGE_INVALID:
                    isProcessingImage = false;
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_request", aiItem.getName(), "request_FAIL_AIIMAGE_IMAGE_INVALID");
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_IMAGE_THREAD_FAIL:
                    isProcessingImage = false;
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_request", aiItem.getName(), "request_FAIL_AIIMAGE_IMAGE_THREAD_FAIL");
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_BUSY:
                    isProcessingImage = false;
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_request", aiItem.getName(), "request_FAIL_AIIMAGE_BUSY");
                    } catch (Exception e) {
                    }

                    break;
                case AIIMAGE_SUCCESS:
                    try {
                        FlurryEventUtils.sendFlurryEvent("cartoon_style_request", aiItem.getName(), "request_SUCCESS");
                    } catch (Exception e) {
                    }

                    break;
            }
        } catch (Exception e) {
        }
    }
}
