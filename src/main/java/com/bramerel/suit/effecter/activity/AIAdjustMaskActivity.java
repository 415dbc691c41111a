/*
 * Shows an image run through an AI style and a cutout mask, and lets the user pick another style
 * or draw the mask by hand before moving on. The intent's image URI plus either a CutRes or an
 * AIItem decides the mode: a CutRes crops the image and saves it as the source, while an AIItem
 * alone reads that saved source back. Each run creates an AICutProcessTimeController whose results
 * come back through mControllerListener: onAISuc stores the styled bitmap, and onCutOutSuc or the
 * manual editor supplies the mask that showPicResult combines with it. The bitmap fields are
 * shared by these callbacks, and showPicResult and onDestroy recycle them. Confirming saves the
 * mask to a cache path and then either starts AIEffecterActivity or returns the chosen item to the
 * caller.
 */
package com.bramerel.suit.effecter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.adapter.CartoonChangeListAdapter;
import com.bramerel.suit.effecter.interfaces.AIControllerProcessTimeListener;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.tasks.AICutProcessTimeController;
import com.bramerel.suit.effecter.tasks.PicReadProcess;
import com.bramerel.suit.effecter.tasks.SavePicProcess;
import com.bramerel.suit.effecter.ui.ViewMunualMask;
import com.bramerel.suit.effecter.ui.ViewProcessAndErrorShow;
import com.bramerel.suit.effecter.utils.CutConfig;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;
import com.bramerel.suit.effecter.utils.NetWorkUtil;
import com.bramerel.suit.effecter.utils.OnlineAIIconManager;
import com.bramerel.suit.effecter.utils.ProcessBackDialog;
import com.bramerel.suit.effecter.view.GestrueView;

import nativead.NativeAdManager;
import base.BaseActivity;
import image.crop.CropFinishListener;
import image.crop.ImageCropper;
import analytics.EventLogger;
import util.ScreenUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.cyvirix.aiimage.AIImageError;

/**
 * Also an Observer of OnlineAIIconManager: each update rebuilds the style list.
 */
public class AIAdjustMaskActivity extends BaseActivity implements View.OnClickListener, Observer {
    /**
     * Set only in initData from CutConfig.getImageQuality and passed to ImageCropper.startCrop as
     * the size limit.
     */
    private int maxSize;
    /**
     * Source picture every controller run starts from; the handlers that start a run finish the
     * activity if it is null or recycled.
     */
    public Bitmap srcBitmap = null;
    /**
     * Styled output stored by onAISuc; showPicResult uses it once and then sets it to null, so a
     * later showPicResult without a new onAISuc falls back to srcBitmap.
     */
    private Bitmap aiBitmap = null;
    /**
     * Mask from onCutOutSuc or the manual editor; onAISuc and showPicResult clear it, and
     * sureToNextStep saves it only while it is non-null and not recycled.
     */
    public Bitmap maskBitmap = null;
    /**
     * processingAI is the style asked for in the next run; processingResultAI is the style
     * reported by onAISuc, which showPicResult copies into currentAI.
     */
    private AIItem processingAI, processingResultAI;
    public Uri imageUri;

    public View topOkBtn;
    private GestrueView pic_result;

    private FrameLayout actionRootView;
    private RecyclerView cartoon_content_list;
    public CartoonChangeListAdapter mAdapter;
    /**
     * Selected style: it picks the mask cache name in getMaskCachePath and is sent to the next
     * screen as ai_item.
     */
    public AIItem currentAI;

    /**
     * Replaced on each run, so onDestroy and the back dialog cancel only the latest controller.
     */
    public AICutProcessTimeController controller;
    public CutRes mCutEffectRes;
    /**
     * Composite on screen; kept so the next showPicResult can recycle it.
     */
    private Bitmap mShowResultBitmap;

    /**
     * The default is overwritten in onCreate with the screen height.
     */
    public int containerHeight = 1680;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cartoon_change);
        // Without an intent there is neither image nor style to work on, so the activity ends at
        // once.
        if (getIntent() == null) {
            finish();
            return;
        }

        Intent intent = getIntent();
        imageUri = intent.getData();
        // Presence of effect_res selects the mode for initData, initView, jumpToEffecter and
        // onBackImpl.
        mCutEffectRes = (CutRes) intent.getSerializableExtra("effect_res");
        if (imageUri == null) {
            // Falls back to the uri extra when the intent has no data URI.
            imageUri = intent.getParcelableExtra("uri");
        }

        //进行兼容处理
        try {
            String temp = imageUri.toString();
            if (!TextUtils.isEmpty(temp) && temp.startsWith("/storage/")) {
                imageUri = Uri.fromFile(new File(temp));
            }
        } catch (Exception e) {
        }
        if (imageUri == null) {
            // Logs the literal "null" as the uri value before leaving.
            pointMaskUri("null");
            Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (mCutEffectRes != null) {
            processingAI = mCutEffectRes.getAi();
        } else {
            processingAI = (AIItem) intent.getSerializableExtra("ai_item");
        }
        // One of the two must be present, or no style could be run.
        if (mCutEffectRes == null && processingAI == null) {
            finish();
            return;
        }
        // Overwrites the 1680 default.
        containerHeight = ScreenUtils.getScreenHeight(this);
        initView();
        // Registered before the data request so the update it triggers is received; onDestroy
        // removes the observer.
        OnlineAIIconManager.getInstance(this).addObserver(this);
        // isShowCartoonList returns true here, so the style data is always requested.
        if (isShowCartoonList()) {
            OnlineAIIconManager.getInstance(this).getData();
        }
        // Runs after initView because it uses topOkBtn, pic_result and aiProcessView.
        initData();
    }


    @Override
    public void onDestroy() {
        // The AI tasks would otherwise keep running and holding this activity.
        if (controller != null) {
            controller.cancelTasks();
        }
        // Each recycle is skipped for null or already recycled bitmaps.
        recycleBitmap(srcBitmap);
        recycleBitmap(aiBitmap);
        recycleBitmap(maskBitmap);
        recycleBitmap(mShowResultBitmap);
        mShowResultBitmap = null;
        srcBitmap = null;
        maskBitmap = null;
        // Pairs with the addObserver in onCreate so the manager stops calling update on this
        // activity.
        OnlineAIIconManager.getInstance(this).deleteObserver(this);
        aiProcessView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the list from the manager's items: a leading Original entry, then the online styles
     * or placeholders.
     */
    private void initCartoonList() {
        List<AIItem> aiItems = OnlineAIIconManager.getInstance(AIAdjustMaskActivity.this).getResList();
        // An empty (non-null) list gets three blank items as placeholders; their empty uniqid
        // turns a click into a reload. Example: 0 online items give 4 rows, Original plus three
        // placeholders.
        if (aiItems != null && aiItems.size() <= 0) {
            for (int i = 0; i < 3; i++) {
                aiItems.add(new AIItem());
            }
        }
        // Original uses uniqid noneai, the same values saveSrc uses when no style was given.
        AIItem original = new AIItem();
        original.setName("Original");
        original.setUniqid("noneai");
        // Inserted at index 0 of the list returned by the manager, so the list itself gains the
        // entry.
        aiItems.add(0, original);
        mAdapter = new CartoonChangeListAdapter(AIAdjustMaskActivity.this, aiItems);
        cartoon_content_list.setAdapter(mAdapter);
        mAdapter.setAIItemClickListener(new CartoonChangeListAdapter.AIItemClickListener() {
            @Override
            public void onItemClicked(AIItem item, int position) {
                // Only placeholders have an empty uniqid; clicking one asks the manager to load
                // the data again.
                if (TextUtils.isEmpty(item.getUniqid())) {
                    //点击无网络重试
                    OnlineAIIconManager.getInstance(AIAdjustMaskActivity.this).reLoadData(AIAdjustMaskActivity.this);
                } else {
                    if (aiProcessView != null) {
                        // The processing overlay is shown before the run starts so the user sees
                        // progress.
                        aiProcessView.show();
                        aiProcessView.showProcessing(AIAdjustMaskActivity.this, getNativeManger());
                    }
                    // Stored before the run so a retry from the error view reruns this style.
                    processingAI = item;
                    if (srcBitmap == null || srcBitmap.isRecycled()) {
                        finish();
                        return;
                    }
                    if (mCutEffectRes != null) {
                        FlurryEventUtils.sendFlurryEvent("cuteffect_cartooneffect_" + mCutEffectRes.getResName(), "cartoonstyle_click", mCutEffectRes.getResName());
                    }

                    FlurryEventUtils.sendFlurryEvent(" cuteffect", "cartoon_click", processingAI.getName());
                    FirebaseAnalytics.getInstance(AIAdjustMaskActivity.this).logEvent("cuteffect_cartoonstyle_click", null);
                    // Started with 3, as in the retry and after saveSrc; the cached-source path in
                    // readSrcCacheFile starts with 0.
                    controller = new AICutProcessTimeController(AIAdjustMaskActivity.this, srcBitmap, processingAI, imageUri.toString());
                    controller.setAIControllerResultListener(mControllerListener);
                    controller.start(3);
                }
            }
        });
    }


    private void initView() {
        topOkBtn = findViewById(R.id.top_ok_container);
        actionRootView = findViewById(R.id.action_root);
        pic_result = findViewById(R.id.pic_result);
        cartoon_content_list = findViewById(R.id.cartoon_content_list);

        // Horizontal strip of style thumbnails.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        cartoon_content_list.setLayoutManager(linearLayoutManager);
        //左侧添加padding
        cartoon_content_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Converts 10 dp to pixels on each call, using this activity's density.
                int space = ScreenUtils.dp2px(AIAdjustMaskActivity.this, 10.0F);
                // Only the first item gets a 10 dp left inset. Every other item gets none.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = space;
                } else {
                    outRect.left = 0;
                }
            }
        });

        findViewById(R.id.top_ok_container).setOnClickListener(this);
        findViewById(R.id.top_back_container).setOnClickListener(this);
        // Full-size overlay for progress and error tips, drawn over action_root.
        aiProcessView = new ViewProcessAndErrorShow(this);
        actionRootView.addView(aiProcessView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // In CutRes mode cropping and processing start at once, so the overlay shows immediately;
        // otherwise it stays hidden until a style is clicked.
        if (mCutEffectRes != null) {
            FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + mCutEffectRes.getResName(), "processing_show", mCutEffectRes.getResName());
            aiProcessView.showProcessing(this, getNativeManger());
        } else {
            FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "cartooneffect_show2");
            aiProcessView.hideProcessing();
            aiProcessView.hide();
        }
        aiProcessView.setProcessOptionListener(new ViewProcessAndErrorShow.ProcessOptionListener() {
            @Override
            public void onTryAgainClick(int errorType) {
                if (mCutEffectRes != null) {
                    // errorType only picks which analytics event is sent; the retry below is the
                    // same for both.
                    if (errorType == 1) {
                        FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + mCutEffectRes.getResName(), "nettryagain_click", mCutEffectRes.getResName());
                    } else if (errorType == 2) {
                        FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + mCutEffectRes.getResName(), "sertryagain_click", mCutEffectRes.getResName());
                    }
                }
                if (aiProcessView != null) {
                    aiProcessView.showProcessing(AIAdjustMaskActivity.this, getNativeManger());
                }
                // Offline, the overlay first shows processing and after 500 ms switches to the
                // network tip; no controller is started.
                if (!NetWorkUtil.isNetworkAvailable(AIAdjustMaskActivity.this)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (aiProcessView != null) {
                                aiProcessView.showNetErrorTip(mCutEffectRes);
                            }
                        }
                    }, 500);
                    return;
                }
                if (srcBitmap == null || srcBitmap.isRecycled()) {
                    finish();
                    return;
                }
                // A retry reruns processingAI, the style that failed.
                controller = new AICutProcessTimeController(AIAdjustMaskActivity.this, srcBitmap, processingAI, imageUri.toString());
                controller.setAIControllerResultListener(mControllerListener);
                controller.start(3);
            }

            @Override
            public void onNetSettingClick() {
                if (mCutEffectRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + mCutEffectRes.getResName(), "netsetting_click", mCutEffectRes.getResName());
                }
            }

            @Override
            public void onFaceGotItClick() {
                if (mCutEffectRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_processing_" + mCutEffectRes.getResName(), "processinggot_click", mCutEffectRes.getResName());
                }
            }
        });
    }

    private ViewProcessAndErrorShow aiProcessView;

    /**
     * Returns null here; the value is handed to showProcessing wherever the overlay is shown.
     */
    public NativeAdManager getNativeManger() {
        return null;
    }

    /**
     * Receives controller results; the UI work in each callback is wrapped in runOnUiThread.
     */
    public AIControllerProcessTimeListener mControllerListener = new AIControllerProcessTimeListener() {
        @Override
        public void onAISuc(AIItem aiItem, Bitmap bitmap, String aiCachePath) {
            // A null bitmap keeps the previous aiBitmap.
            if (bitmap != null) {
                aiBitmap = bitmap;
            }
            // Drops any mask from an earlier run so it is not combined with the new styled bitmap.
            maskBitmap = null;
            if (aiItem != null) {
                processingResultAI = aiItem;
            }
        }

        @Override
        public void onCutOutSuc(Bitmap bitmap, final String s) {
            // Stored before the UI-thread step so showPicResult sees it.
            maskBitmap = bitmap;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPicResult();
                    // isSuccCutDirectNexStep returns false here, so the auto-advance branch is
                    // skipped; when it is true the OK button hides and sureToNextStep runs after
                    // 150 ms.
                    int nextStepDelay = getAISuccCutDirectNextStepDelayTime();
                    if (isSuccCutDirectNexStep()) {
                        topOkBtn.setVisibility(View.GONE);
                        topOkBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sureToNextStep();
                            }
                        }, nextStepDelay);
                    }
                }
            });
        }

        // Shared end of the manual-mask path, reached after the mask save succeeds or fails.
        private void doAfterManualCut() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPicResult();
                    // isManualCutDirectNextStep returns false here, so the result is just shown
                    // and the OK button left visible.
                    if (isManualCutDirectNextStep()) {
                        topOkBtn.setVisibility(View.GONE);
                        topOkBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sureToNextStep();
                            }
                        }, getManualCutDirectNextStepDelayTime());
                    }
                }
            });
        }

        @Override
        public void onAIFail(final AIImageError error, final AIImageError.AIImageErrorCode errorCode) {
            // handleAiError changes views, so it runs on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleAiError(error, errorCode);
                }
            });

        }

        @Override
        public void onCutOutFail(final int count) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A positive count opens the manual editor; zero or less only shows what
                    // exists, which is srcBitmap when no styled bitmap remains.
                    if (count > 0) {
                        topOkBtn.setVisibility(View.VISIBLE);
                        final ViewMunualMask viewMunualMask = new ViewMunualMask(AIAdjustMaskActivity.this);
                        if (aiBitmap != null && !aiBitmap.isRecycled()) {
                            // Blank ARGB_8888 bitmap of the styled image's size, handed to the
                            // editor with aiBitmap.
                            Bitmap resultSrc = Bitmap.createBitmap(aiBitmap.getWidth(), aiBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            viewMunualMask.setBitmap(aiBitmap, resultSrc);
                        }
                        // The editor lives in manual_root; onBackImpl removes it on back.
                        final FrameLayout manual_root = findViewById(R.id.manual_root);
                        if (aiProcessView != null) {
                            aiProcessView.hide();
                        }
                        manual_root.addView(viewMunualMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                        FirebaseAnalytics.getInstance(AIAdjustMaskActivity.this).logEvent("cuteffect_cutfail_show", null);
                        viewMunualMask.setOnMaskChangeListener(new ViewMunualMask.OnMaskChangeListener() {
                            @Override
                            public void onMaskChanged(Bitmap bitmap, boolean is_image_erase) {
                                // The hand-drawn mask replaces maskBitmap and is written to the
                                // cache before the result is shown.
                                maskBitmap = bitmap;
                                showProcessDialog();
                                SavePicProcess savePicProcess = new SavePicProcess();
                                String cachePath = CutPasteUtils.getAICutCachePath(AIAdjustMaskActivity.this);
                                File file = new File(cachePath);
                                // Creates the cache folder so the save has a directory to write
                                // into.
                                if (!file.exists()) {
                                    file.mkdirs();
                                }

                                if (processingResultAI != null && !TextUtils.isEmpty(processingResultAI.getAi_type())) {
                                    // This path must match getMaskCachePath, so sureToNextStep
                                    // finds the saved file and does not save it again. The name
                                    // depends on whether the AI of this result has an ai_type.
                                    String aiCachePath = cachePath + File.separator + CutPasteUtils.getAIMaskName(imageUri.toString(), processingResultAI.getAi_type());
                                    savePicProcess.setData(AIAdjustMaskActivity.this, maskBitmap, aiCachePath);
                                } else {
                                    String aiCachePath = cachePath + File.separator + CutPasteUtils.getMaskName(imageUri.toString());
                                    savePicProcess.setData(AIAdjustMaskActivity.this, maskBitmap, aiCachePath);
                                }

                                savePicProcess.setSaveListener(new SavePicProcess.SaveListener() {
                                    @Override
                                    public void onSaveSuc(String resultPath) {
                                        // Success and failure both continue; after a failed save
                                        // the file is absent, so sureToNextStep tries to save
                                        // again.
                                        dismissProcessDialog();
                                        doAfterManualCut();
                                    }

                                    @Override
                                    public void onSaveFail(Exception e) {
                                        dismissProcessDialog();
                                        doAfterManualCut();
                                    }

                                });
                                savePicProcess.execute();
                            }
                        });

                    } else {
                        showPicResult();
                    }
                }
            });
        }
    };

    /**
     * Returns false here, so a confirmed manual mask never advances by itself.
     */
    public boolean isManualCutDirectNextStep() {
        return false;
    }

    /**
     * Returns false here, so a successful cutout waits for the OK button.
     */
    public boolean isSuccCutDirectNexStep() {
        return false;
    }

    /**
     * Saves the mask if needed, then moves on through jumpToEffecter.
     */
    private void sureToNextStep() {
        // Without a usable mask, such as after showPicResult has cleared it, it moves on at once
        // without saving.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            String aiCachePath = getMaskCachePath();
            File file = new File(aiCachePath);
            // An existing file, for example one the manual editor already saved, skips the save.
            if (!file.exists()) {
                showProcessDialog();
                String cachePath = CutPasteUtils.getAICutCachePath(AIAdjustMaskActivity.this);

                file = new File(cachePath);
                // Creates the cache folder, the parent of aiCachePath, before saving.
                if (!file.exists()) {
                    file.mkdirs();
                }
                saveMask(aiCachePath, new SavePicProcess.SaveListener() {
                    @Override
                    public void onSaveSuc(String resultPath) {
                        dismissProcessDialog();
                        // runOnUiThread puts the screen change on the main thread whichever thread
                        // the listener runs on.
                        runOnUiThread(() -> jumpToEffecter());
                    }

                    @Override
                    public void onSaveFail(Exception e) {
                        // On failure the dialog closes and the activity stays, so OK can be
                        // pressed again.
                        dismissProcessDialog();
                    }
                });
            } else {
                jumpToEffecter();
            }
        } else {
            jumpToEffecter();
        }
    }

    /**
     * 获得蒙板缓存路径
     *
     * @return
     */
    private String getMaskCachePath() {
        // Same folder and naming as the save in onCutOutFail, keyed on currentAI here and
        // processingResultAI there; showPicResult copies one into the other, so both agree once a
        // result is shown.
        String cachePath = CutPasteUtils.getAICutCachePath(AIAdjustMaskActivity.this);
        String aiCachePath;
        // Example: a style with an ai_type gives getAIMaskName(uri, type); one without gives
        // getMaskName(uri).
        if (currentAI != null && !TextUtils.isEmpty(currentAI.getAi_type())) {
            aiCachePath = cachePath + File.separator + CutPasteUtils.getAIMaskName(imageUri.toString(), currentAI.getAi_type());
        } else {
            aiCachePath = cachePath + File.separator + CutPasteUtils.getMaskName(imageUri.toString());
        }
        return aiCachePath;
    }

    public void initData() {
        // Without a CutRes the source comes from the cache file that saveSrc writes.
        if (mCutEffectRes == null) {
            topOkBtn.setVisibility(View.VISIBLE);
            readSrcCacheFile();
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_show2", null);
        } else {
            FlurryEventUtils.sendFlurryEvent("cuteffect_cartooneffect_" + mCutEffectRes.getResName(), "cartooneffect_show", mCutEffectRes.getResName());
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_show1", null);
            // INVISIBLE keeps the button's space in the layout while the first result is pending.
            topOkBtn.setVisibility(View.INVISIBLE);
            maxSize = CutConfig.getImageQuality(this);
            ImageCropper.startCrop(this, imageUri, maxSize, new CropFinishListener() {
                @Override
                public void onBitmapCropFinish(final Bitmap bitmap) {
                    srcBitmap = bitmap;
                    pic_result.setImageBitmap(srcBitmap);
                    // saveSrc starts the controller once the source is written, so it runs before
                    // the network check below.
                    saveSrc();
                    // Offline only shows the network tip; the retry button leads back to a run.
                    if (!NetWorkUtil.isNetworkAvailable(AIAdjustMaskActivity.this)) {
                        if (aiProcessView != null) {
                            aiProcessView.showNetErrorTip(mCutEffectRes);
                        }
                        return;
                    }
                    if (srcBitmap == null || srcBitmap.isRecycled()) {
                        finish();
                        return;
                    }
                }
            });
        }
    }

    private void readSrcCacheFile() {
        String cachePath = CutPasteUtils.getAICachePath(AIAdjustMaskActivity.this);
        PicReadProcess picReadProcess = new PicReadProcess();
        // Same path saveSrc writes to, so the read succeeds only if a source was saved earlier for
        // this URI.
        picReadProcess.setData(this, cachePath + File.separator + CutPasteUtils.getSrcName(imageUri.toString()));
        picReadProcess.setReadListener(new PicReadProcess.ReadListener() {
            @Override
            public void onReadSuc(final Bitmap resultBitmap) {
                srcBitmap = resultBitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller = new AICutProcessTimeController(AIAdjustMaskActivity.this, srcBitmap, processingAI, imageUri.toString());
                        controller.setAIControllerResultListener(mControllerListener);
                        // Started with 0, unlike the other runs, which use 3.
                        controller.start(0);
                    }
                });
            }

            @Override
            public void onReadFail(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AIAdjustMaskActivity.this, "can not find your image", Toast.LENGTH_SHORT).show();
                        // Without a source there is nothing to process, so the activity ends.
                        finish();
                    }
                });
            }
        });
        picReadProcess.execute();
    }


    public void jumpToEffecter() {
        // CutRes mode opens AIEffecterActivity with the resource, style and URI; otherwise the
        // style goes back to the caller as RESULT_OK.
        if (mCutEffectRes != null) {
            FlurryEventUtils.sendFlurryEvent("cuteffect_cartooneffect_" + mCutEffectRes.getResName(), "cartooneffect_enter", mCutEffectRes.getResName());
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_enter", null);
            Intent intent = new Intent(AIAdjustMaskActivity.this, AIEffecterActivity.class);
            intent.putExtra("effect_res", mCutEffectRes);
            intent.putExtra("ai_item", currentAI);
            intent.putExtra("uri", imageUri);
            startActivity(intent);
        } else {
            FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "cartooneffect_enter2");
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_enter2", null);
            Intent intent = new Intent(AIAdjustMaskActivity.this, AIEffecterActivity.class);
            intent.putExtra("ai_item", currentAI);
            setResult(RESULT_OK, intent);
        }
        // Both modes end this activity.
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_ok_container) {
            sureToNextStep();
        } else if (v.getId() == R.id.top_back_container) {
            onBackImpl();
        }
    }

    /**
     * Back is handled in order: the overlay may take it, then an active run asks for confirmation,
     * then an open manual editor is closed, and only then the activity finishes.
     */
    private void onBackImpl() {
        if (aiProcessView != null && aiProcessView.backPressed()) {
            return;
        } else if (aiProcessView != null && aiProcessView.isProcessShowing()) {
            // Confirming hides the overlay and cancels the running tasks but keeps the activity
            // open.
            ProcessBackDialog processBackDialog = new ProcessBackDialog(this, new ProcessBackDialog.IBackDialog() {
                @Override
                public void confirm() {
                    if (aiProcessView != null) {
                        aiProcessView.hide();
                    }

                    if (controller != null) {
                        controller.cancelTasks();
                    }
                }
            });
            processBackDialog.show();
            return;
        }
        FrameLayout manual_root = findViewById(R.id.manual_root);
        int childCount = manual_root.getChildCount();
        if (childCount > 0) {
            // Removing the editor returns to the current result without leaving.
            manual_root.removeAllViews();
            return;
        }
        if (mCutEffectRes == null) {
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_back2", null);
            FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "cartooneffect_back2");
        } else {
            FlurryEventUtils.sendFlurryEvent("cuteffect_cartooneffect_" + mCutEffectRes.getResName(), "cartooneffect_back", mCutEffectRes.getResName());
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_cartooneffect_back", null);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the hardware back key through the same button handler so both behave the same.
            findViewById(R.id.top_back_container).performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Writes srcBitmap to the source cache and then starts the first run.
     */
    public void saveSrc() {
        SavePicProcess savePicProcess = new SavePicProcess();
        String cachePath = CutPasteUtils.getAICachePath(AIAdjustMaskActivity.this);
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Same path readSrcCacheFile reads.
        String aiCachePath = cachePath + File.separator + CutPasteUtils.getSrcName(imageUri.toString());
        savePicProcess.setData(AIAdjustMaskActivity.this, srcBitmap, aiCachePath);
        savePicProcess.setSaveListener(new SavePicProcess.SaveListener() {
            @Override
            public void onSaveSuc(String resultPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A CutRes without an AI item falls back to the Original style, uniqid
                        // noneai.
                        if(processingAI == null){
                            processingAI = new AIItem();
                            processingAI.setName("Original");
                            processingAI.setUniqid("noneai");
                        }

                        controller = new AICutProcessTimeController(AIAdjustMaskActivity.this,srcBitmap,processingAI,imageUri.toString());
                        controller.setAIControllerResultListener(mControllerListener);
                        controller.start(3);
                    }
                });

            }

            @Override
            public void onSaveFail(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed save ends the activity with the same message as a failed read.
                        Toast.makeText(AIAdjustMaskActivity.this, "can not find your image", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
        savePicProcess.execute();
    }



    /**
     * 处理AI错误
     *
     * @param error
     * @param errorCode
     */
    private void handleAiError(AIImageError error, AIImageError.AIImageErrorCode errorCode) {
        if (error != null) {
            // Network errors show the network tip; server errors with ref code 1006 show the
            // no-face tip; other server errors, other codes and a null error show the busy tip.
            switch (error.mCode) {
                case AIIMAGE_NETWORK_ERROR:
                    if (aiProcessView != null) {
                        aiProcessView.showNetErrorTip(mCutEffectRes);
                    }
                    break;
                case AIIMAGE_SERVER_ERROR:
                    if (error.mRefCode == 1006) {
                        if (aiProcessView != null) {
                            aiProcessView.showNoFaceTip(mCutEffectRes);
                        }
                    } else {
                        if (aiProcessView != null) {
                            aiProcessView.showBusyErrorTip(mCutEffectRes);
                        }
                    }
                    break;
                default:
                    if (aiProcessView != null) {
                        aiProcessView.showBusyErrorTip(mCutEffectRes);
                    }
                    break;
            }
        } else {
            if (aiProcessView != null) {
                aiProcessView.showBusyErrorTip(mCutEffectRes);
            }
        }
    }

    private void pointMaskUri(String mask) {
        // Sends a mask event whose uri value is the given string.
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("uri", mask);
        EventLogger.logEvent("mask", eventMap);
    }

    private void recycleBitmap(Bitmap bitmap) {
        // Null-safe and skips bitmaps that were already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void saveMask(String path, SavePicProcess.SaveListener saveListener) {
        SavePicProcess savePicProcess = new SavePicProcess();
        // Reads maskBitmap when called, so it must be set before the call.
        savePicProcess.setData(AIAdjustMaskActivity.this, maskBitmap, path);
        savePicProcess.setSaveListener(saveListener);
        savePicProcess.execute();
    }

    private void showPicResult() {
        try {
            // Wrapped in try so a null processingResultAI or an adapter error does not stop the
            // image from showing.
            currentAI = processingResultAI;
            if (mAdapter != null) {
                mAdapter.notifyItemsChange(currentAI.getUniqid());
                cartoon_content_list.scrollToPosition(mAdapter.getCurSelect());
            }
        } catch (Exception e) {
        }
        if (aiBitmap != null && !aiBitmap.isRecycled()) {
            // Composite of the styled bitmap and the current mask, which may be null.
            Bitmap resultBitmap = CutPasteUtils.getForeResultBitmap(aiBitmap, maskBitmap);
            pic_result.setImageBitmap(resultBitmap);
            // The old composite is recycled only if it is neither the new one nor srcBitmap, so a
            // bitmap still in use is never freed.
            if (mShowResultBitmap != resultBitmap && mShowResultBitmap != srcBitmap && mShowResultBitmap != null && !mShowResultBitmap.isRecycled()) {
                mShowResultBitmap.recycle();
            }
            mShowResultBitmap = resultBitmap;
            // The styled bitmap is used once; it is recycled unless shared with the source or the
            // composite, then set to null.
            if (aiBitmap != srcBitmap && aiBitmap != resultBitmap) {
                aiBitmap.recycle();
            }
            aiBitmap = null;
            // Recycled unless it is the source or the composite on screen; cleared either way, so
            // sureToNextStep then skips the mask save.
            if (maskBitmap != srcBitmap && maskBitmap != mShowResultBitmap && maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            maskBitmap = null;
        } else if (srcBitmap != null && !srcBitmap.isRecycled()) {
            // Without a styled bitmap the plain source is shown.
            pic_result.setImageBitmap(srcBitmap);
        }
        // Each path through here ends with the OK button visible and the overlay hidden.
        topOkBtn.setVisibility(View.VISIBLE);
        if (aiProcessView != null) {
            aiProcessView.hide();
        }
    }

    /**
     * 是否展示卡通列表
     *
     * @return
     */
    public boolean isShowCartoonList() {
        // Returns true here, so onCreate always requests the style data.
        return true;
    }

    /**
     * 抠图成功直接跳入下一步的延时时间
     *
     * @return
     */
    public int getAISuccCutDirectNextStepDelayTime() {
        // Used only when isSuccCutDirectNexStep returns true.
        return 150;
    }


    /**
     * 抠图失败进入手动抠图，确认后直接下一步的延时时间
     *
     * @return
     */
    public int getManualCutDirectNextStepDelayTime() {
        // Used only when isManualCutDirectNextStep returns true.
        return 150;
    }

    @Override
    public void update(Observable o, Object arg) {
        // post runs the rebuild on the main thread whichever thread notifies the observers.
        cartoon_content_list.post(new Runnable() {
            @Override
            public void run() {
                initCartoonList();
            }
        });
    }
}
