/*
 * startAllTasks starts the timer before the request, and every finishing path stores its outcome
 * in fields and then calls doActionWithControl. The timer and the request each add one to the
 * shared PendingRequestCounter while they run, which drives the caller's loading state. One
 * AIProcess is reused across runs, while each run gets a new ProcessingTimerNew. setData must come
 * before startAllTasks, since the type is copied into AIProcess when the request starts.
 */
package com.box.libaitool.activity.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.box.libaitool.activity.PendingRequestCounter;

import org.cyvirix.aiimage.AIImageError;

/**
 * Runs a timer and the AI request side by side and reports only after both
 * finish. A result is therefore never delivered before processTime seconds have passed.
 */
public class AIProcessingMinTimer {
    private ProcessListener mResultListener;
    private AIProcess mAIProcess;
    private ProcessingTimerNew mTimerProcess;
    private Context mContext;
    private String aiType;
    private PendingRequestCounter pendingRequestCounter;

    /**
     * -1 until this run's timer fires, then 1; doTaskTimer resets it for each run.
     */
    private int mTimerState = -1;


    public interface ProcessListener {
        void onSuccess(Bitmap bmp, long mProcessID, boolean mIsCancel);

        void onError(AIImageError aiImageError, long mProcessID, boolean mIsCancel);

        void onInstantError(AIImageError.AIImageErrorCode code);


    }

    private int mRequestState = -1;//-1 idle;//1 success//2 error


    private Bitmap mOutPutBmp;


    /**
     * These last reported values are not reset between runs.
     */
    private long mProcesseId;
    private AIImageError mAIImageError;
    private boolean mIsCancel;

    public AIProcessingMinTimer(Context context, PendingRequestCounter pendingRequestCounter) {
        mContext = context;
        this.pendingRequestCounter = pendingRequestCounter;
    }


    public void startAllTasks(ProcessListener mProcessListener, boolean isUseScale, Bitmap baseBmp, int processTime) {

        // With processTime 3 and an answer after 1 s, onProcessSuc finds the timer not yet fired,
        // and the timeout delivers at 3 s. With an answer after 5 s, the timeout at 3 s finds the
        // request state still -1, and onProcessSuc delivers at 5 s.
        doTaskTimer(processTime);
        doTaskProcess(isUseScale, baseBmp, mProcessListener);


    }


    public void doTaskProcess(boolean isUseScale, Bitmap bmp, ProcessListener mProcessListener) {
        mResultListener = mProcessListener;
        mRequestState = -1;
        if (mAIProcess == null) {
            // Built only once, so the isUseScale from the first run stays in force for all later
            // runs.
            mAIProcess = new AIProcess(mContext, isUseScale);

        }
        mAIProcess.setData(aiType);
        mAIProcess.setmEnhanceProcessLitener(new AIProcess.EnhanceProcessListener() {
            @Override
            public void onImageProcessed(Bitmap bmp, long mProcessID, boolean mIsCancel) {
                onProcessSuc(bmp, mProcessID, mIsCancel);
            }

            @Override
            public void onImageProcessFailed(AIImageError aiImageError, long mProcessID, boolean mIsCancel) {
                onProcessFail(aiImageError, mProcessID, mIsCancel);
            }
        });
        pendingRequestCounter.incrementRequestCount();

        mAIProcess.startProcess(bmp);
        // A request refused at once gets no callback, so its count ends here.
        if (mAIProcess.getEnhanceImageErrorCode() != AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS) {
            pendingRequestCounter.decrementRequestCount();
        }
        // onInstantError receives the code on every run, success included. A refused request
        // leaves mRequestState at -1, so the later timeout delivers nothing.
        if(mResultListener != null){
            mResultListener.onInstantError(mAIProcess.getEnhanceImageErrorCode());
        }

    }

    private void onProcessFail(AIImageError mAIImageError, long mProcesseId, boolean mIsCancel) {
        // The state is stored before the delivery check, because doActionWithControl reads it to
        // choose onSuccess or onError.
        mRequestState = 2;
        this.mAIImageError = mAIImageError;
        this.mProcesseId = mProcesseId;
        this.mIsCancel = mIsCancel;
        doActionWithControl(mResultListener, mOutPutBmp, mAIImageError, mProcesseId, mIsCancel);
        // Decremented after delivery, which ends the request's share of the count.
        pendingRequestCounter.decrementRequestCount();
    }

    private void onProcessSuc(Bitmap mOutPutBmp, long mProcesseId, boolean mIsCancel) {
        mRequestState = 1;
        this.mOutPutBmp = mOutPutBmp;
        this.mProcesseId = mProcesseId;
        this.mIsCancel = mIsCancel;
        doActionWithControl(mResultListener, mOutPutBmp, mAIImageError, mProcesseId, mIsCancel);
        pendingRequestCounter.decrementRequestCount();
    }


    public void doTaskTimer(int processTime) {
        mTimerState = -1;
        // Each run gets a new timer whose listener writes mTimerState for this run.
        mTimerProcess = new ProcessingTimerNew();
        mTimerProcess.setTimerStateListener(new ProcessingTimerNew.OnTimerStateListener() {
            @Override
            public void onTimeOut() {
                mTimerState = 1;

                // If the request already finished, this call delivers its stored outcome;
                // otherwise it returns without a callback.
                doActionWithControl(mResultListener, mOutPutBmp, mAIImageError, mProcesseId, mIsCancel);
                pendingRequestCounter.decrementRequestCount();
            }

            @Override
            public void onTimerStart() {
                pendingRequestCounter.incrementRequestCount();

            }
        });
        mTimerProcess.setupTimer(processTime);

    }

    /**
     * Removes the pending timeout and releases the engine; state fields are left, since the next
     * run resets them in doTaskTimer and doTaskProcess.
     */
    public void releaseAll() {
        if (mAIProcess != null) {
            mAIProcess.cleanAndRelease();
        }
        if (mTimerProcess != null) {
            mTimerProcess.removeTimer();
        }
    }

    /**
     * Returns early until the timer has fired, and then whichever task finished last delivers. If
     * the timer fires before any result, delivery waits for onProcessSuc or onProcessFail unless
     * the run was cancelled. Fields from earlier runs are not cleared, so only the request state
     * decides which callback fires.
     */
    public void doActionWithControl(ProcessListener processListener, Bitmap mOutPutBmp, AIImageError mAIImageError, long mProcessID, boolean mIsCancel) {
        if (mTimerState != 1) {
            return;
        }
        if (mRequestState == 1) {
            if (processListener != null)
                processListener.onSuccess(mOutPutBmp, mProcessID, mIsCancel);
        } else if (mRequestState == 2) {
            if (processListener != null)
                processListener.onError(mAIImageError, mProcessID, mIsCancel);
        } else {
            if (mIsCancel) {
                // Runs only when the timer has fired with no stored outcome and the last recorded
                // cancel flag is set.
                cancelAllTask();
            }
        }
    }

    /**
     * Requires an earlier doTaskProcess, since mAIProcess is created there; cancelTaskTimer
     * likewise needs an earlier doTaskTimer.
     */
    public void cancelTaskProcess() {
        pendingRequestCounter.setCountEndStatus();
        mAIProcess.cancelEnhanceProcess();
    }

    public void cancelTaskTimer() {
        pendingRequestCounter.setCountEndStatus();
        mTimerProcess.removeTimer();
    }

    public void cancelAllTask() {
        cancelTaskTimer();
        cancelTaskProcess();
    }


    public void setData(String aiType) {
        this.aiType = aiType;
    }
}
