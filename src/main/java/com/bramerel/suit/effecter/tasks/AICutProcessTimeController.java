/*
 * Wraps an AICutController and holds back failures and the finished mask until a minimum waiting
 * time has passed. mControllerListener records the latest outcome in aiCutProcessState and the
 * fields beside it. It passes that outcome on at once only when isMinTimeOut is already true,
 * except for AI success, which is always forwarded immediately. mRunnable, posted by start, sets
 * isMinTimeOut and replays the recorded outcome. cancelTasks removes the timer, cancels the
 * controller and sets isCanceled, which blocks every later delivery.
 */
package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.bramerel.suit.effecter.interfaces.AIControllerProcessTimeListener;
import com.bramerel.suit.effecter.interfaces.AIControllerResultListener;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.utils.EffectAIFirebaseConfigs;

import config.RemoteConfig;

import org.cyvirix.aiimage.AIImageError;

public class AICutProcessTimeController {
    private Context mContext;
    private Bitmap srcBitmap;
    private AIItem aiItem;
    private String fileUri;
    private AIControllerProcessTimeListener resultListener;
    /**
     * Becomes true when the timer fires, or at once when start gets a limit of zero or less; until
     * then failures and masks are only stored.
     */
    public boolean isMinTimeOut = false;
    // -1 pending, 1 AI failed, 2 cutout failed, 3 AI done, 4 cutout done
    private int aiCutProcessState = -1;
    private AIImageError aiError;
    public AIImageError.AIImageErrorCode aiCode;
    private int cutErrorCode = 0;
    private Bitmap aiBitmap = null;
    private String aiResultPath;
    private String aiMaskPath;
    public Bitmap maskBitmap = null;
    private boolean isCanceled = false;

    public AICutController controller;

    public AICutProcessTimeController(Context context, Bitmap srcBitmap, AIItem item, String uri) {
        this.mContext = context;
        this.srcBitmap = srcBitmap;
        aiItem = item;
        this.fileUri = uri;
        controller = new AICutController(context, srcBitmap, item, uri);
    }

    /**
     * Each callback overwrites aiCutProcessState, so the latest outcome is the one replayed; for
     * example, AI success followed by a cut-out failure leaves state 2.
     */
    public AIControllerResultListener mControllerListener = new AIControllerResultListener() {
        @Override
        public void onAIFail(AIImageError error, AIImageError.AIImageErrorCode code) {
            aiCutProcessState = 1;
            aiError = error;
            aiCode = code;
            if (isMinTimeOut && !isCanceled) {
                if (resultListener != null) {
                    resultListener.onAIFail(error, code);
                }
            }
        }

        @Override
        public void onAISuc(AIItem item, Bitmap bitmap, String uri) {
            aiCutProcessState = 3;
            aiBitmap = bitmap;
            aiResultPath = uri;
            if (!isCanceled) {
                if (resultListener != null) {
                    resultListener.onAISuc(item, aiBitmap, aiResultPath);
                }
            }
        }

        @Override
        public void onCutOutFail(int code) {
            cutErrorCode = code;
            aiCutProcessState = 2;
            if (isMinTimeOut && !isCanceled) {
                if (resultListener != null) {
                    resultListener.onCutOutFail(code);
                }
            }
        }

        @Override
        public void onCutOutSuc(Bitmap bitmap, String uri) {
            aiCutProcessState = 4;
            maskBitmap = bitmap;
            aiMaskPath = uri;
            if (isMinTimeOut && !isCanceled) {
                if (resultListener != null) {
                    resultListener.onCutOutSuc(maskBitmap, aiMaskPath);
                }
            }
        }
    };

    public void cancelTasks() {
        // The timer is removed first so a queued replay cannot deliver; isCanceled then blocks any
        // callbacks the controller still sends.
        removeTimer();
        if (controller != null) {
            controller.cancelTasks();
        }
        isCanceled = true;
    }

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this object, and that thread must have one.
     */
    private Handler mHandler = new Handler();

    /**
     * Reads a number of seconds from RemoteConfig under key, and returns limit if the lookup or
     * the parse throws. For example, limit 5 with text that is not a number gives 5, while "8"
     * gives 8.
     */
    public int getTimeOverTime(int limit, String key) {
        int time = limit;
        try {
            String timeOver = RemoteConfig.getInstance().getString(key);
            time = Integer.parseInt(timeOver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public void start(int timeMinLimit) {
        controller.setAIControllerResultListener(mControllerListener);
        // A limit under 3 runs the controller in cache-only mode, where a cached AI result without
        // a cached mask ends in onCutOutFail(0) instead of a new cut-out.
        if (timeMinLimit < 3) {
            controller.startProcess(true);
        } else {
            controller.startProcess(false);
        }
        if (timeMinLimit > 0) {
            int time = getTimeOverTime(timeMinLimit, EffectAIFirebaseConfigs.processMinTime);
            // The delay comes from remote config, with timeMinLimit only as the fallback; a value
            // of 8 posts mRunnable after 8000 ms.
            mHandler.postDelayed(mRunnable, time * 1000);
        } else {
            isMinTimeOut = true;
        }
    }

    public void setAIControllerResultListener(AIControllerProcessTimeListener listener) {
        resultListener = listener;
    }

    // Delivers any result that arrived before the minimum time elapsed
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isMinTimeOut = true;
            // A pending state returns after setting isMinTimeOut, so the result that arrives later
            // goes straight to the listener.
            if (aiCutProcessState == -1) {
                return;
            } else if (aiCutProcessState == 1) {
                if (!isCanceled) {
                    if (resultListener != null) {
                        resultListener.onAIFail(aiError, aiCode);
                    }
                }
            } else if (aiCutProcessState == 2) {
                if (!isCanceled) {
                    if (resultListener != null) {
                        resultListener.onCutOutFail(cutErrorCode);
                    }
                }
            } else if (aiCutProcessState == 3) {
                // AI result was already delivered; cutout still running
            } else if (aiCutProcessState == 4) {
                // Replays the stored mask together with the path it was saved to, which can be
                // null.
                if (maskBitmap != null) {
                    if (!isCanceled) {
                        if (resultListener != null) {
                            resultListener.onCutOutSuc(maskBitmap, aiMaskPath);
                        }
                    }
                }
            }
        }
    };

    /**
     * Only drops a run that has not happened yet; a run that already fired has set isMinTimeOut,
     * and that stays true.
     */
    public void removeTimer() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
