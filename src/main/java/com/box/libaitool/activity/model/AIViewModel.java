/*
 * Holds a chosen image and its AI results for a screen as LiveData. setOriImage crops the image
 * and posts it as the first entry of aiResults. startAI then sends that first bitmap through an
 * AIProcessingMinTimer, built on first use, and appends each result to the same list before
 * posting it again. Errors from finished requests go to errorResults, and the code returned by
 * each start goes to errorCodeResults. processing follows the PendingRequestCounter, which the
 * timer increments and decrements.
 */
package com.box.libaitool.activity.model;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.box.libaitool.activity.AITemplateBean;
import com.box.libaitool.activity.PendingRequestCounter;
import com.box.libaitool.activity.task.AIProcessingMinTimer;

import image.crop.CropFinishListener;
import image.crop.ImageCropper;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.aiimage.AIImageError;

public class AIViewModel extends AndroidViewModel {
    /**
     * Index 0 is the cropped source image and later entries are AI outputs, appended in the order
     * they arrive; a null value means startAI found no source.
     */
    public MutableLiveData<List<Bitmap>> aiResults = new MutableLiveData<>();
    public MutableLiveData<AIImageError> errorResults = new MutableLiveData<>();
    public MutableLiveData<AIImageError.AIImageErrorCode> errorCodeResults = new MutableLiveData<>();

    private MutableLiveData<Uri> oriImage = new MutableLiveData<>();
    public MutableLiveData<AITemplateBean> aiTemplateBean = new MutableLiveData<>();
    private final PendingRequestCounter pendingRequestCounter = new PendingRequestCounter();
    /**
     * Reads the same counter that is handed to AIProcessingMinTimer, so it reports true while a
     * timer or request is counted as pending.
     */
    public LiveData<Boolean> processing = pendingRequestCounter.getLoading();

    public AIProcessingMinTimer mAIProcessingMinTimer;
    public AIViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Releases the AI engine and removes the pending timer callback when the ViewModel is
        // destroyed, so no timeout fires into a cleared model.
        releaseAIProcess();

    }

    public void releaseAIProcess() {
        if (mAIProcessingMinTimer != null) {
            mAIProcessingMinTimer.releaseAll();
        }
    }

    /**
     * Stops the timer and marks the request cancelled, so a result that still arrives is dropped
     * instead of posted.
     */
    public void setAIProcessCancel() {
        if (mAIProcessingMinTimer != null) {
            mAIProcessingMinTimer.cancelAllTask();
        }
    }

    public void setOriImage(Uri uri) {
        // Uris are compared with !=, so only a different instance resets anything; on a change the
        // old list is cleared in place before the new crop replaces it.
        if (oriImage.getValue() != null) {
            if (uri != oriImage.getValue()) {
                if (aiResults.getValue() != null) aiResults.getValue().clear();
                oriImage.setValue(uri);
                cropOri();
            }
        } else {
            oriImage.setValue(uri);
            cropOri();
        }
    }

    private void cropOri() {
        // With no image an empty list is posted, so observers still receive a value.
        if (oriImage.getValue() == null) {
            List<Bitmap> bitmaps = new ArrayList<>();
            aiResults.postValue(bitmaps);
            return;
        }
        // The listener replaces the whole list with a new one holding only the cropped bitmap, so
        // any earlier AI outputs are dropped.
        ImageCropper.startCrop(getApplication(), oriImage.getValue(), 1920, new CropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                List<Bitmap> bitmaps = new ArrayList<>();
                bitmaps.add(bitmap);
                aiResults.postValue(bitmaps);
            }
        });

    }

    public void startAI(boolean isUseScale, int processTime) {
        List<Bitmap> bitmaps = aiResults.getValue();
        // With nothing to process, null is posted and neither a timer nor a request starts.
        if (bitmaps == null || bitmaps.size() == 0) {
            aiResults.postValue(null);
            return;
        }

        Bitmap baseBmp = bitmaps.get(0);
        // A recycled source cannot be read, so the run stops without posting anything.
        if (baseBmp == null || baseBmp.isRecycled()) {
            Log.e("AIViewModel", "oribiemap error");
            return;
        }

        // Without a template no aiType is known, and the call does nothing.
        if (aiTemplateBean.getValue() != null) {

            if (mAIProcessingMinTimer == null) {
                mAIProcessingMinTimer = new AIProcessingMinTimer(getApplication(), pendingRequestCounter);

            }
            AITemplateBean aiTemplateBean = this.aiTemplateBean.getValue();
            String aiType = aiTemplateBean.getAi_type();
            mAIProcessingMinTimer.setData(aiType);
            // The listener appends to the list read above, which is the same instance held by
            // aiResults, and posts it again. processTime is in seconds and is the least time
            // before a result is delivered.
            mAIProcessingMinTimer.startAllTasks(new AIProcessingMinTimer.ProcessListener() {
                @Override
                public void onSuccess(Bitmap bmp, long mProcessID, boolean mIsCancel) {
                    if(!mIsCancel) {
                    bitmaps.add(bmp);
                    Log.e("AIViewModel", "bitmaps size=" + bitmaps.size());
                    aiResults.postValue(bitmaps);}
                }

                @Override
                public void onError(AIImageError error, long mProcessID, boolean mIsCancel) {
                    if(!mIsCancel){
                        errorResults.postValue(error);
                    }
                }

                @Override
                public void onInstantError(AIImageError.AIImageErrorCode code) {
                    // Fires once per start with the code from sending the request, the success
                    // code included, so observers must filter it.
                    errorCodeResults.postValue(code);
                }
            }, isUseScale, bitmaps.get(0), processTime);
        }
    }

    public void startAI(boolean isUseScale, int processTime, int processIndex) {
        List<Bitmap> bitmaps = aiResults.getValue();
        if (bitmaps == null || bitmaps.size() == 0) {
            aiResults.postValue(null);
            return;
        }
        Bitmap baseBmp = bitmaps.get(0);
        if (baseBmp == null || baseBmp.isRecycled()) {
            Log.e("AIViewModel", "oribiemap error");
            return;
        }

        if (aiTemplateBean.getValue() != null) {

            if (mAIProcessingMinTimer == null) {
                mAIProcessingMinTimer = new AIProcessingMinTimer(getApplication(), pendingRequestCounter);

            }

            AITemplateBean aiTemplateBean = this.aiTemplateBean.getValue();
            // Without ai_types the single ai_type is used; otherwise processIndex picks an entry.
            if (aiTemplateBean.getAi_types() == null) {
                String aiType = aiTemplateBean.getAi_type();
                mAIProcessingMinTimer.setData(aiType);
            } else {
                try {
                    // An out-of-range index or a read error skips setData. The timer then keeps
                    // the aiType from the previous call, or null if none was ever set, and
                    // AIProcess answers with the local error.
                    if (processIndex >= 0 && processIndex < aiTemplateBean.getAi_types().length()) {
                        String aiType = aiTemplateBean.getAi_types().getString(processIndex);
                        mAIProcessingMinTimer.setData(aiType);
                    }
                } catch (Exception e) {
                    // Ignore errors
                }
            }

            mAIProcessingMinTimer.startAllTasks(new AIProcessingMinTimer.ProcessListener() {
                @Override
                public void onSuccess(Bitmap bmp, long mProcessID, boolean mIsCancel) {

                    if(!mIsCancel) {
                        bitmaps.add(bmp);
                        Log.e("AIViewModel", "bitmaps size=" + bitmaps.size());
                        aiResults.postValue(bitmaps);
                    }
                }

                @Override
                public void onError(AIImageError error, long mProcessID, boolean mIsCancel) {
                    if(!mIsCancel) {
                        errorResults.postValue(error);
                    }
                }

                @Override
                public void onInstantError(AIImageError.AIImageErrorCode code) {
                    errorCodeResults.postValue(code);
                }
            }, isUseScale, bitmaps.get(0), processTime);
        }

    }


}
