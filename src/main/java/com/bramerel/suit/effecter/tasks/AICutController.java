/*
 * Produces, for one image, an AI-processed bitmap and a cut-out mask of it, reusing files in two
 * on-disk caches when they exist. startProcess picks one of three paths: read the cached AI
 * result, run AIProcess on the source when aiItem has a type, or use the source itself when it has
 * none. The two computing paths crop their bitmap, save it to the AI cache, report it through
 * onAISuc and then call startCut. The cached path reports the bitmap it read and then reads a
 * cached mask or calls startCut. startCut saves the new mask to the cut cache and reports
 * onCutOutSuc. Every outcome goes only to the listener, so it should be set before startProcess.
 */
package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bramerel.suit.effecter.interfaces.AIControllerResultListener;
import com.bramerel.suit.effecter.interfaces.CutOutResultListener;
import com.bramerel.suit.effecter.interfaces.EnhanceProcessListener;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.OnlineAIIconManager;

import java.io.File;
import java.util.Random;

import org.cyvirix.aiimage.AIImageError;

public class AICutController {
    private Context mContext;
    private Bitmap srcBitmap;
    private AIItem aiItem;
    private String fileUri;
    private AIControllerResultListener resultListener;
    /**
     * Bitmaps sent to cut-out are trimmed so both sides are multiples of this value, and the same
     * value is passed to CutOutProcess.
     */
    private int cutoutScale = 3;
    /**
     * Set by startProcess; when true and the AI result is cached but its mask is not, no cut-out
     * is run and onCutOutFail(0) is reported instead.
     */
    public boolean readCache = false;

    public AICutController(Context context, Bitmap srcBitmap, AIItem item, String uri) {
        this.mContext = context;
        this.srcBitmap = srcBitmap;
        aiItem = item;
        this.fileUri = uri;
    }

    /**
     * Looks for the AI-cache file under the name built from fileUri and the AI type, or under the
     * plain original name when aiItem is null or has no type; these are the same names that
     * startAi and the no-type branch of startProcess save under.
     */
    private boolean isAiCached() {
        String path = CutPasteUtils.getAICachePath(mContext);
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            String aiUrl = path + File.separator + CutPasteUtils.getAIName(fileUri, aiItem.getAi_type());
            File aiFile = new File(aiUrl);
            return aiFile.exists();
        } else {
            String aiUrl = path + File.separator + CutPasteUtils.getOriName(fileUri);
            File aiFile = new File(aiUrl);
            return aiFile.exists();
        }
    }

    /**
     * Mirrors isAiCached for the mask in the cut cache, using the same two names that startCut
     * saves under.
     */
    private boolean isMaskCached() {
        String path = CutPasteUtils.getAICutCachePath(mContext);
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            String aiUrl = path + File.separator + CutPasteUtils.getAIMaskName(fileUri, aiItem.getAi_type());
            File aiFile = new File(aiUrl);
            return aiFile.exists();
        } else {
            String aiUrl = path + File.separator + CutPasteUtils.getMaskName(fileUri);
            File aiFile = new File(aiUrl);
            return aiFile.exists();
        }
    }

    /**
     * Reads the cached AI result, reports it, then reads the cached mask or computes one. A file
     * that cannot be read or decoded is reported as an AI failure.
     */
    private void readAICacheFile() {
        final String path = CutPasteUtils.getAICachePath(mContext);
        PicReadProcess picReadProcess = new PicReadProcess();
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            String aiUrl = path + File.separator + CutPasteUtils.getAIName(fileUri, aiItem.getAi_type());
            picReadProcess.setData(mContext, aiUrl);
        } else {
            String aiUrl = path + File.separator + CutPasteUtils.getOriName(fileUri);
            picReadProcess.setData(mContext, aiUrl);
        }
        picReadProcess.setReadListener(new PicReadProcess.ReadListener() {
            @Override
            public void onReadSuc(Bitmap bitmap) {
                if (bitmap == null) {
                    onReadFail(new Exception("cached AI image does not decode"));
                    return;
                }
                // The path is rebuilt with the same rule as above and handed to the listener as
                // the location of the cached file.
                String aiUrl;
                if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
                    aiUrl = path + File.separator + CutPasteUtils.getAIName(fileUri, aiItem.getAi_type());
                } else {
                    aiUrl = path + File.separator + CutPasteUtils.getOriName(fileUri);
                }
                if(resultListener != null){
                    resultListener.onAISuc(aiItem, bitmap, aiUrl);
                }
                // The mask is looked up only after the AI bitmap has been reported, so on this
                // path listeners get onAISuc before any cut-out result.
                if (isMaskCached()) {
                    readMaskCacheFile();
                } else {
                    // The cached AI bitmap just read is what gets cut out.
                    if (!readCache) {
                        startCut(bitmap);
                    } else {
                        if (resultListener != null) {
                            // Code 0 marks a missing cached mask in cache-only mode, apart from
                            // code 1, which is used for read and cut failures.
                            resultListener.onCutOutFail(0);
                        }
                    }
                }
            }

            @Override
            public void onReadFail(Exception e) {
                e.printStackTrace();
                if (resultListener != null) {
                    // Cache read errors are reported with the local error code and a second
                    // argument of 0, and the chain stops here: no cut-out is attempted.
                    resultListener.onAIFail(new AIImageError(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR, 0), AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR);
                }
            }
        });

        picReadProcess.execute();
    }

    /**
     * Reads the cached mask and reports it with a null uri, unlike startCut, which passes the
     * location it just saved to.
     */
    private void readMaskCacheFile() {
        final String path = CutPasteUtils.getAICutCachePath(mContext);
        String aiUrl;
        PicReadProcess picReadProcess = new PicReadProcess();
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            aiUrl = path + File.separator + CutPasteUtils.getAIMaskName(fileUri, aiItem.getAi_type());
            picReadProcess.setData(mContext, aiUrl);
        } else {
            aiUrl = path + File.separator + CutPasteUtils.getMaskName(fileUri);
            picReadProcess.setData(mContext, aiUrl);
        }
        picReadProcess.setReadListener(new PicReadProcess.ReadListener() {
            @Override
            public void onReadSuc(Bitmap bitmap) {
                if (bitmap == null) {
                    onReadFail(new Exception("cached mask does not decode"));
                    return;
                }
                if(resultListener != null){
                    resultListener.onCutOutSuc(bitmap, null);
                }
            }

            @Override
            public void onReadFail(Exception e) {
                // A mask that cannot be read counts as a failed cut-out.
                e.printStackTrace();
                if (resultListener != null) {
                    resultListener.onCutOutFail(1);
                }
            }
        });
        picReadProcess.execute();
    }

    /**
     * Creates the AI cache directory when it is missing, then saves; the listener receives either
     * the saved location or the exception.
     */
    private void saveAIPic(final Bitmap bitmap, String aiUrl, SavePicProcess.SaveListener saveListener) {
        SavePicProcess savePicProcess = new SavePicProcess();
        String path = CutPasteUtils.getAICachePath(mContext);
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        savePicProcess.setData(mContext, bitmap, aiUrl);
        savePicProcess.setSaveListener(saveListener);
        savePicProcess.execute();
    }

    /**
     * Set by startAi so that cancelTasks can stop the AI request; it stays null on the cached and
     * no-type paths.
     */
    public AIProcess ai;

    /**
     * Only called when aiItem is non-null and has a non-empty type, which is why the callback
     * below can call aiItem.getAi_type() without a check.
     */
    private void startAi() {
        ai = new AIProcess(mContext, new EnhanceProcessListener() {
            @Override
            public void onImageProcessFailed(AIImageError aiImageError, AIImageError.AIImageErrorCode aiImageErrorCode, long processId, boolean isCancelled) {
                if (resultListener != null) {
                    resultListener.onAIFail(aiImageError, aiImageErrorCode);
                }
            }

            @Override
            public void onImageProcessed(final Bitmap bitmap, long processId, boolean isCancelled) {
                // Crop the result so both sides are multiples of cutoutScale
                int srcWidth = bitmap.getWidth();
                int srcHeight = bitmap.getHeight();
                // Example with cutoutScale 3 and a 1001x1000 result: wSubS is 2 and hSubS is 1,
                // giving 999x999. The source rectangle starts at (1, 0), so one column is dropped
                // on each side and one row at the bottom.
                int wSubS = srcWidth % cutoutScale;
                int hSubS = srcHeight % cutoutScale;
                srcWidth = srcWidth - wSubS;
                srcHeight = srcHeight - hSubS;
                Canvas canvas = null;
                Bitmap finalBitmap = null;
                if (wSubS > 0 || hSubS > 0) {
                    try {
                        finalBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(finalBitmap);
                        canvas.drawBitmap(bitmap, new Rect(wSubS / 2, hSubS / 2, wSubS / 2 + srcWidth, hSubS / 2 + srcHeight), new Rect(0, 0, srcWidth, srcHeight), null);
                        // The uncropped result is recycled once copied; if the copy throws before
                        // this point, the uncropped bitmap is used as it is.
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finalBitmap = bitmap;
                    }
                } else {
                    finalBitmap = bitmap;
                }
                String path = CutPasteUtils.getAICachePath(mContext)
                        + File.separator + CutPasteUtils.getAIName(fileUri, aiItem.getAi_type());
                final Bitmap aiResult = finalBitmap;
                // A failed save still reports the bitmap, with a null path, and still starts the
                // cut-out, so saving never stops the chain.
                saveAIPic(finalBitmap, path, new SavePicProcess.SaveListener() {
                    @Override
                    public void onSaveFail(Exception e) {
                        if (resultListener != null) {
                            resultListener.onAISuc(aiItem, aiResult, null);
                        }
                        startCut(aiResult);
                    }

                    @Override
                    public void onSaveSuc(String url) {
                        if (resultListener != null) {
                            resultListener.onAISuc(aiItem, aiResult, url);
                        }
                        startCut(aiResult);
                    }
                });
            }
        });

        ai.setAIParam(aiItem);
        try {
            String[] urls = aiItem.getAi_url();
            // Picks one of the configured endpoints at random. A null or empty array makes this
            // throw, and the catch then starts again with a null url; any exception from
            // startProcess inside the try also leads to that second call with null.
            int randomIndex = new Random().nextInt(urls.length);
            ai.startProcess(srcBitmap, urls[randomIndex]);
        } catch (Exception e) {
            ai.startProcess(srcBitmap, null);
        }
    }

    /**
     * Only the AI request is stopped; reads, saves and cut-outs started by this object are not
     * cancelled here.
     */
    public void cancelTasks() {
        if (ai != null) {
            ai.cancelEnhanceProcess();
        }
    }

    /**
     * Cuts out aiBitmap through the endpoint from OnlineAIIconManager. It then saves the mask
     * under the AI-type mask name or the plain mask name, matching isMaskCached.
     */
    private void startCut(Bitmap aiBitmap) {
        CutOutProcess cutOutProcess = new CutOutProcess(mContext, OnlineAIIconManager.getInstance(mContext).getCutoutUrl(), cutoutScale);

        cutOutProcess.setSrcBitmap(aiBitmap);
        cutOutProcess.setCutOutResultListener(new CutOutResultListener() {
            @Override
            public void onCutSuc(final Bitmap newBitmap) {
                SavePicProcess savePicProcess = new SavePicProcess();
                String path = CutPasteUtils.getAICutCachePath(mContext);
                File pathFile = new File(path);
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }
                if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
                    String aiUrl = path + File.separator + CutPasteUtils.getAIMaskName(fileUri, aiItem.getAi_type());
                    savePicProcess.setData(mContext, newBitmap, aiUrl);
                } else {
                    String aiUrl = path + File.separator + CutPasteUtils.getMaskName(fileUri);
                    savePicProcess.setData(mContext, newBitmap, aiUrl);
                }
                savePicProcess.setSaveListener(new SavePicProcess.SaveListener() {
                    @Override
                    public void onSaveFail(Exception e) {
                        // A failed save still reports the mask, with a null uri.
                        if (resultListener != null) {
                            resultListener.onCutOutSuc(newBitmap, null);
                        }
                    }

                    @Override
                    public void onSaveSuc(String uri) {
                        if (resultListener != null) {
                            resultListener.onCutOutSuc(newBitmap, uri);
                        }
                    }
                });
                savePicProcess.execute();
            }

            @Override
            public void onCutFail(String error) {
                if (resultListener != null) {
                    // Every cut-out error string is reduced to code 1.
                    resultListener.onCutOutFail(1);
                }
            }
        });

        cutOutProcess.startProcess();
    }

    /**
     * readCache is stored before any branch runs because the cached path reads it later, inside
     * its read callback.
     */
    public void startProcess(boolean isReadCache) {
        readCache = isReadCache;
        if (isAiCached()) {
            readAICacheFile();
        } else {
            if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
                startAi();
            } else {
                // If srcBitmap is null or recycled, nothing is started and no listener method is
                // called.
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    // Crop the source so both sides are multiples of cutoutScale
                    int srcWidth = srcBitmap.getWidth();
                    int srcHeight = srcBitmap.getHeight();
                    int wSubS = srcWidth % cutoutScale;
                    int hSubS = srcHeight % cutoutScale;
                    srcWidth = srcWidth - wSubS;
                    srcHeight = srcHeight - hSubS;
                    Canvas canvas = null;
                    // If createBitmap throws, srcBitmap is used uncropped; a throw after it leaves
                    // the newly created bitmap in place. Unlike the AI path, srcBitmap is not
                    // recycled.
                    Bitmap finalBitmap = srcBitmap;
                    if (wSubS > 0 || hSubS > 0) {
                        try {
                            finalBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(finalBitmap);
                            canvas.drawBitmap(srcBitmap, new Rect(wSubS / 2, hSubS / 2, wSubS / 2 + srcWidth, hSubS / 2 + srcHeight), new Rect(0, 0, srcWidth, srcHeight), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    final Bitmap aiResult = finalBitmap;
                    // Saved under the original-image name, which is what isAiCached looks for when
                    // there is no AI type.
                    String path = CutPasteUtils.getAICachePath(mContext)
                            + File.separator + CutPasteUtils.getOriName(fileUri);
                    saveAIPic(finalBitmap, path, new SavePicProcess.SaveListener() {
                        @Override
                        public void onSaveFail(Exception e) {
                            if (resultListener != null) {
                                resultListener.onAISuc(aiItem, aiResult, null);
                            }
                            startCut(aiResult);
                        }

                        @Override
                        public void onSaveSuc(String url) {
                            if (resultListener != null) {
                                resultListener.onAISuc(aiItem, aiResult, url);
                            }
                            startCut(aiResult);
                        }
                    });
                }
            }
        }
    }


    /**
     * Results are delivered only through this listener; with none set, each outcome is dropped.
     */
    public void setAIControllerResultListener(AIControllerResultListener listener) {
        resultListener = listener;
    }
}
