/*
 * Lets the user turn a picture into a foreground mask and refine it by hand before confirming. The
 * picture comes from the intent data, a "uri" extra or, when re-adjusting, the image SplashUtils
 * kept from the last confirm; it is cropped to a memory-based size and shown in ori_view while a
 * mask is sought. A mask PNG cached for the same image path is used when present; otherwise the
 * picture goes to CutOutProcess while a TimeRunnable timer runs, and a failure, a timeout or a
 * late reply all lead to errorMethod's manual-painting fallback. The source and mask then go into
 * SplashContainerView, where the add, sub, move and show buttons and the undo/redo panel edit the
 * mask. On confirm the view's result is handed on through CutWrap.cutout, and recycleResultBmp
 * tells onDestroy whether the bitmaps may be freed.
 */
package com.bramerel.suit.effecter.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import app.common.FilePathUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.interfaces.CutOutResultListener;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.resource.CutoutPicRect;
import com.bramerel.suit.effecter.tasks.CutOutProcess;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.EffectUtils;
import com.bramerel.suit.effecter.utils.NetWorkUtil;
import com.bramerel.suit.effecter.utils.OnlineAIIconManager;
import com.bramerel.suit.effecter.utils.PromtDialog;
import com.bramerel.suit.effecter.utils.TimeRunnable;
import com.bramerel.suit.effecter.utils.TouchGoneImageView;
import com.bramerel.suit.effecter.view.SplashContainerView;
import com.bramerel.suit.effecter.view.SplashView;

import image.crop.CropFinishListener;
import image.crop.ImageCropper;

import java.io.File;
import java.util.HashMap;

import analytics.EventLogger;
import base.BaseActivity;
import util.ExecutorHolder;
import util.ScreenUtils;

/**
 * State is shared between the UI thread and the executor task started in autoRecognized, which
 * writes srcBitmap-related fields such as maskBitmap and hasMask before posting view updates back
 * with runOnUiThread.
 */
public class AdjustMaskActivity extends BaseActivity {
    public static  final String FROMCUTEFFECT = "fromCutEffect";
    /**
     * Intent extra key; when true the activity re-edits an earlier mask. It may then take the
     * image from SplashUtils, never calls the cut-out service, and confirms with RESULT_OK instead
     * of jumpToEffecter.
     */
    public final static String FOR_ADJUST_MASK = "for_adjust_mask";
    public SplashContainerView splashContainer;
    public View topOkBtn;
    private Uri imageUri;
    public Bitmap srcBitmap = null;
    public Bitmap maskBitmap = null;
    /**
     * True only when a non-empty mask came from the cache or the service (or showNopicToast(false)
     * judged it non-empty); a blank mask made for manual painting leaves it false, so confirm then
     * needs a drawn add path.
     */
    private boolean hasMask = false;
    public View unDoView;
    public View redoView;
    public View moveView;
    public View addView;
    public View subView;
    public View showView;
    private SeekBar seekBar;
    /**
     * Starts true; confirm sets it false so onDestroy keeps the bitmaps passed on through
     * CutWrap.cutout, and the back button sets it true again so leaving frees them.
     */
    private boolean recycleResultBmp = true;

    public boolean isMoveMode = false;
    /**
     * Copied from splashContainer.isChanged() at confirm time.
     */
    public boolean isChanged = false;

    private View loadContainer;
    private ImageView loadGif;

    /**
     * Brush style handed to the splash view; initView and initPaintBrush both set it to 4 before
     * it is read.
     */
    private int curPaintBrush = 0;
    /**
     * Placeholder only; onCreate replaces it with screen height minus 240dp before initView, which
     * sizes the splash container with it.
     */
    public int containerHeight = 1680;

    public View nopic_toast_show;
    public View nopic_toast_show_sure;
    public ImageView ori_view;

    /**
     * Size limit from getImageQuality, passed to ImageCropper.startCrop.
     */
    private int maxSize;
    private boolean forAdjustMask = false;
    /**
     * The cropped picture's width and height are trimmed down to multiples of this value in
     * initData.
     */
    public int scale = 3;

    private FrameLayout manualParent;
    /**
     * Timeout for the cut-out request, started in requestProcess; the result callbacks and
     * onDestroy cancel it or drop the reference.
     */
    private TimeRunnable timeRunnable;
    public CutRes mCutEffectRes;
    public String CutUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, since Android rejects
        // feature requests once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.bramerel.suit.effecter.R.layout.activity_cut_mask_adjust);
        if (getIntent() == null) {
            this.finish();
            return;
        }
        Intent intent = getIntent();
        // The extras are read before any image lookup because the re-adjust fallback below depends
        // on forAdjustMask.
        forAdjustMask = intent.getBooleanExtra(FOR_ADJUST_MASK, false);
        imageUri = intent.getData();
        mCutEffectRes = (CutRes) intent.getSerializableExtra("effect_res");
        // The cut-out address the live pipeline uses; nothing else sets it.
        CutUrl = OnlineAIIconManager.getInstance(this).getCutoutUrl();
        // Each branch logs a marker through pointMaskUri, so the analytics show which source gave
        // the image: "in", then "new_adjust"/"new_null", "re_adjust"/"re_null", and "null" when
        // all fail.
        pointMaskUri("in");
        // With no intent data, the "uri" extra is tried first.
        if (imageUri == null) {
            pointMaskUri("new_adjust");
            Uri uri = intent.getParcelableExtra("uri");
            if (uri != null) {
                imageUri = uri;
            } else {
                pointMaskUri("new_null");
            }
        }
        // Only in re-adjust mode: the uri the last confirm stored with SplashUtils.setUserUri is
        // reused, so the same image is opened again.
        if (imageUri == null && forAdjustMask) {
            pointMaskUri("re_adjust");
            Uri uri = SplashUtils.getInstance().getUserUri();
            if (uri != null) {
                imageUri = uri;
            } else {
                pointMaskUri("re_null");
            }
        }
        if (imageUri == null) {
            pointMaskUri("null");
            Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        try {
            // A bare path such as "/storage/emulated/0/a.jpg" has no scheme; Uri.fromFile gives it
            // the file form, so later getPath calls return the path the mask cache names are built
            // from. Any exception here is ignored and the uri is kept as it was.
            String imageStr = imageUri.toString();
            if (!TextUtils.isEmpty(imageStr)) {
                if (imageStr.startsWith("/storage/")) { //只有 /storage/  不以 file:// 开头的imageUri 改为 file:// 开头的
                    File f = new File(imageStr);
                    imageUri = Uri.fromFile(f);
                }
            }
        } catch (Exception e) {

        }
        // Computed before initView because initSplashView reads it; for example a 2340px-tall
        // screen at density 3 gives 2340 - 720 = 1620.
        containerHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.dpToPx(this, 240.0F);
        // initView must come first: initData uses ori_view and topOkBtn, which initView looks up.
        initView();
        initData();
        findViewById(com.bramerel.suit.effecter.R.id.adjust_back_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQDailog();
            }
        });
    }

    private void initView() {
        manualParent = findViewById(com.bramerel.suit.effecter.R.id.manual_p);
        // The splash view is set up first because initToolBar (through showClick) and
        // initPaintBrush call into splashContainer.
        initSplashView();
        nopic_toast_show = findViewById(com.bramerel.suit.effecter.R.id.nopic_toast_show);
        nopic_toast_show.setVisibility(View.GONE);
        nopic_toast_show_sure = findViewById(com.bramerel.suit.effecter.R.id.nopic_toast_show_sure);

        initToolBar();
        initBackAndShare();
        initPaintBrush();
        curPaintBrush = 4;

        loadContainer = findViewById(com.bramerel.suit.effecter.R.id.adjust_load_p_hint);
        loadContainer.setVisibility(View.GONE);
        // The empty listener makes the loading overlay clickable, so it takes taps while loading
        // and the controls beneath it get none.
        loadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        loadGif = findViewById(com.bramerel.suit.effecter.R.id.load_p_hint_image);
        ori_view = findViewById(com.bramerel.suit.effecter.R.id.ori_view);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // The same flag goes to the view's release, so the view and this activity keep or free the
        // result together.
        if (splashContainer != null)
            splashContainer.release(recycleResultBmp);
        // After a confirm the flag is false and both bitmaps stay alive for whoever reads
        // CutWrap.cutout.
        if (recycleResultBmp) {
            recycleBitmap(srcBitmap);
            recycleBitmap(maskBitmap);
            srcBitmap = null;
            maskBitmap = null;
            hasMask = false;
        }
        // A pending timeout is cancelled so its callback cannot run errorMethod after the activity
        // is gone.
        if (timeRunnable != null) {
            TimeRunnable.cancel(timeRunnable);
            timeRunnable = null;
        }
        super.onDestroy();
    }

    private void recycleBitmap(Bitmap bitmap){
        if (bitmap != null && bitmap.isRecycled() == false) {
            bitmap.recycle();
        }

    }

    private void initBackAndShare() {
        findViewById(com.bramerel.suit.effecter.R.id.top_ok_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashContainer == null) return;

                // With neither an automatic mask nor a user-drawn add path there is nothing to
                // cut, so the user gets a toast and the animated prompt and stays on the screen.
                if (hasMask == false && splashContainer.hasAddPath() == false) {
                    Toast startToast = Toast.makeText(AdjustMaskActivity.this, "Recognized Failed,Use your fingers to slide in the cut paster area you want", Toast.LENGTH_LONG);
                    startToast.setGravity(Gravity.CENTER, 0, 0);
                    startToast.show();
                    showPrompt();
                } else {
                    // The paint paths are saved and the image uri remembered before leaving;
                    // handleTempData and the re-adjust branch of onCreate read them back on a
                    // later visit.
                    splashContainer.saveTmpData();
                    SplashUtils.getInstance().setUserUri(imageUri);
                    isChanged = splashContainer.isChanged();
                    maskBitmap = splashContainer.getForeResultBitmap();
                    // Cleared before finish so onDestroy does not recycle the mask just placed in
                    // CutWrap.cutout.
                    recycleResultBmp = false;
                    if (maskBitmap != null && !maskBitmap.isRecycled()) {
                        CutWrap.cutout = maskBitmap;
                        String maskSaveDir = CutPasteUtils.acquireMaskCacheDir(AdjustMaskActivity.this);
                        // The rect path is only used as the argument for jumpToEffecter.
                        String maskPath = CutPasteUtils.acquireMaskRectString(maskSaveDir + "/" + CutPasteUtils.acquireMaskRectSaveName(imageUri.getPath()));
                        if (forAdjustMask) {
                            setResult(RESULT_OK);
                        } else {
                            try {
                                if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                    Rect r = EffectUtils.getMaskRect(maskBitmap);
                                    int w = r.right - r.left;
                                    int h = r.bottom - r.top;
                                    // The mask's bounding rect counts as empty at an area of 100
                                    // pixels or less (a 10×10 rect gives 100); this only logs an
                                    // analytics event and the flow still continues.
                                    if (w * h <= 100) {
                                        FirebaseAnalytics.getInstance(AdjustMaskActivity.this).logEvent("cutout_fail_nopic_none_next", null);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            jumpToEffecter(maskPath);
                        }
                        // Reached only when the view returned a live mask bitmap; otherwise the
                        // activity stays open.
                        finish();
                    }
                }
            }
        });

        findViewById(com.bramerel.suit.effecter.R.id.top_back_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycleResultBmp = true;
                onBackImpl();
            }
        });
    }

    private void initPaintBrush() {
        curPaintBrush = 4;
        splashContainer.setPaintBrushStyle(curPaintBrush);
        seekBar = findViewById(com.bramerel.suit.effecter.R.id.adjust_brush_width_seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (splashContainer==null)return;
                // The width is the progress plus 20, so the initial progress of 66 gives a stroke
                // width of 86.
                splashContainer.setStrokeWidth(progress + 20);
                splashContainer.showPaintBrushCircle();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (splashContainer==null)return;
                splashContainer.hidePaintBrushCircle();
            }
        });
        // Setting the progress fires onProgressChanged when the value changes, which shows the
        // brush circle; it is hidden right after so it does not stay on screen at start.
        seekBar.setProgress(66);
        if (splashContainer != null) {
            splashContainer.hidePaintBrushCircle();
        }
    }


    private void initSplashView() {

        splashContainer = findViewById(com.bramerel.suit.effecter.R.id.adjust_color_splash_view);
        redoView = findViewById(com.bramerel.suit.effecter.R.id.s_redo);
        unDoView = findViewById(com.bramerel.suit.effecter.R.id.cut_btn_undo);
        unDoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashContainer != null) {
                    splashContainer.undoPaint();
                }
            }
        });
        redoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashContainer != null) {
                    splashContainer.redoPaint();
                }
            }
        });
        splashContainer.setMoveMode(false);
        // Sized to the full screen width and to containerHeight, which onCreate set before
        // initView ran.
        splashContainer.getLayoutParams().width = ScreenUtils.getScreenWidth(this);
        splashContainer.getLayoutParams().height = containerHeight;
        splashContainer.setPaintBrushStyle(4);
        // Only the undo and redo callbacks do anything: each mirrors the view's availability flag
        // into the selected state of its button.
        splashContainer.setControlEnableListener(new SplashView.SplashControlStateListener() {
            @Override
            public void onResetStateChanged(boolean flag) {

            }

            @Override
            public void onUnDoStateChanged(boolean flag) {
                if (unDoView != null) {
                    unDoView.setSelected(flag);
                }
            }

            @Override
            public void onReDoStateChanged(boolean flag) {
                if (redoView != null) {
                    redoView.setSelected(flag);
                }
            }

            @Override
            public void onPositionStateChanged(boolean flag) {

            }

            @Override
            public void onProcessFinish() {

            }
        });
    }

    private void initToolBar() {
        topOkBtn = findViewById(com.bramerel.suit.effecter.R.id.top_ok_container);

        moveView = findViewById(com.bramerel.suit.effecter.R.id.adjust_splash_move_linear);
        addView = findViewById(com.bramerel.suit.effecter.R.id.adjust_add_linear);
        subView = findViewById(com.bramerel.suit.effecter.R.id.adjust_splash_sub_Linear);
        showView = findViewById(com.bramerel.suit.effecter.R.id.adjust_splash_show_cut);
        // Called once at setup so the screen starts in show mode with the undo/redo panel hidden;
        // it needs the four views found just above.
        showClick();
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClick();
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClick();
            }
        });
        subView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subClick();
            }
        });
        moveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveClick();
            }
        });
    }

    private void subClick() {
        // A second tap on the selected button returns early, so the reset and the panel animation
        // do not run again.
        if (subView.isSelected()) {
            return;
        }
        // Every mode button follows the same order: reset all modes and selections, switch the
        // view into its mode, select its own button, then show or hide the panel.
        resetBottomButtonPressState();
        if (splashContainer != null) {
            // Add mode off, so the brush works in its non-add (sub) mode.
            splashContainer.setAddMode(false);
            splashContainer.showPaintBrushCircle();
        }
        subView.setSelected(true);
        adjustReUnVisibility(true);
    }

    private void showClick() {
        if (showView.isSelected()) {
            return;
        }
        if (splashContainer != null) {
            // Result preview is switched on before the reset; resetBottomButtonPressState does not
            // touch it.
            splashContainer.setShowResultMode(true);
        }
        resetBottomButtonPressState();
        showView.setSelected(true);
        adjustReUnVisibility(false);
    }

    private void moveClick() {
        if (moveView.isSelected()) {
            return;
        }
        resetBottomButtonPressState();
        if (splashContainer != null) {
            // Move mode is only recorded when the container exists, keeping isMoveMode in line
            // with the view.
            isMoveMode = true;
            splashContainer.setMoveMode(true);
        }
        moveView.setSelected(true);
        adjustReUnVisibility(false);
    }

    private void addClick() {
        if (addView.isSelected()) {
            return;
        }
        resetBottomButtonPressState();
        if (splashContainer != null) {
            splashContainer.setAddMode(true);
            splashContainer.showPaintBrushCircle();

        }
        addView.setSelected(true);
        adjustReUnVisibility(true);
    }

    private void adjustReUnVisibility(boolean show) {
        if (manualParent == null) return;
        // Both animations travel 48dp; on a density-3 screen that is 144px.
        int width = ScreenUtils.dpToPx(this, 48.0F);
        Animation viewShowAnim;
        AlphaAnimation alphaAnimation;
        AnimationSet animationSet = new AnimationSet(true);
        alphaAnimation = null;
        viewShowAnim = null;
        // An animation runs only when the visibility really changes: showing slides up from 48dp
        // below while fading in, hiding slides down while fading out.
        if (show && manualParent.getVisibility() != View.VISIBLE) {
            viewShowAnim = new TranslateAnimation(0, 0, width, 0);
            alphaAnimation = new AlphaAnimation(0, 1);
        } else if (!show && manualParent.getVisibility() == View.VISIBLE) {
            viewShowAnim = new TranslateAnimation(0, 0, 0, width);
            alphaAnimation = new AlphaAnimation(1, 0);
        }
        if (alphaAnimation != null) {
            //同时执行平移动画和显影动画
            animationSet.addAnimation(viewShowAnim);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200); //动画持续时间
            manualParent.startAnimation(animationSet);
        }
        // Visibility is set at once whether or not an animation started.
        int visibility = show ? View.VISIBLE : View.GONE;
        manualParent.setVisibility(visibility);
    }

    /**
     * Clears move mode, the brush circle and all four selections; add mode and show-result mode
     * are left as they are, for the caller to set.
     */
    public void resetBottomButtonPressState() {
        isMoveMode = false;
        splashContainer.setMoveMode(false);
        splashContainer.hidePaintBrushCircle();

        moveView.setSelected(false);
        addView.setSelected(false);
        subView.setSelected(false);
        showView.setSelected(false);
    }

    private void showQDailog() {
        PromtDialog startDialog = new PromtDialog(this);
        startDialog.show();
    }

    public void initData() {
        // ori_view shows the plain picture until a mask is ready; requestProcess's timeout also
        // reads its visibility as the sign that nothing has been shown yet.
        ori_view.setVisibility(View.VISIBLE);
        // The OK button stays hidden until some mask is attached to the splash view.
        topOkBtn.setVisibility(View.INVISIBLE);
        maxSize = getImageQuality();
        if (imageUri == null) return;
        ImageCropper.startCrop(this, imageUri, maxSize, new CropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // Nothing happens on a null or recycled crop, so no mask lookup starts either.
                if (bitmap == null || bitmap.isRecycled()) return;
                int bW = bitmap.getWidth();
                int bH = bitmap.getHeight();
                // Dimensions are cut down to multiples of scale; for a 1001×750 picture with scale
                // 3, oW = 2 and oH = 0, so the new bitmap is 999×750, drawn from the source region
                // starting at (1, 0).
                int oW = bW % scale;
                int oH = bH % scale;
                int newW = bW - oW;
                int newH = bH - oH;
                if (oW > 0 || oH > 0){
                    try {
                        Bitmap newBM = Bitmap.createBitmap(newW,newH, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(newBM);
                        Rect rect = new Rect(oW/2,oH/2,newW,newH);
                        Rect drect = new Rect(0,0,newW,newH);
                        canvas.drawBitmap(bitmap,rect,drect,null);
                        bitmap.recycle();
                        bitmap = newBM;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                srcBitmap = bitmap;
                // The image is set on the UI thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ori_view.setImageBitmap(srcBitmap);
                    }
                });
                // Runs only after srcBitmap has been assigned, since the recognition task reads
                // it.
                autoRecognized();
            }
        });
    }
    private void _____AutoRecognized____() {
    }

    private void autoRecognized() {
        // Decoding the cached mask and starting the request run on the shared executor, off the UI
        // thread.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String maskSaveDir = CutPasteUtils.acquireMaskCacheDir(AdjustMaskActivity.this);
                // The cache name comes from the image path, and onCutSuc writes the service result
                // to the same path, so opening the same picture again skips the service.
                String maskPath = FilePathUtils.joinPath(maskSaveDir, CutPasteUtils.acquireMaskSaveName(imageUri.getPath()));
                File maskFile = new File(maskPath);
                if (maskFile.exists()) {
                    try {
                        Bitmap mask = BitmapFactory.decodeFile(maskPath);
                        if (mask != null && !mask.isRecycled()) {
                            // The previous mask is recycled before the cached one replaces it.
                            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                maskBitmap.recycle();
                            }
                            maskBitmap = mask;
                            hasMask = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    topOkBtn.setVisibility(View.VISIBLE);
                                    if (splashContainer != null) {
                                        ori_view.setImageBitmap(null);
                                        ori_view.setVisibility(View.GONE);
                                        splashContainer.setSrcBitmap(srcBitmap, maskBitmap, containerHeight);
                                    }
                                    // Paths saved by an earlier confirm are replayed over the
                                    // cached mask.
                                    handleTempData();
                                    showGestureHint();
                                }
                            });
                            // A cached mask ends the task here; nothing is sent to the service.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // No usable cache and not re-adjusting: the OK button is hidden and the picture
                // goes to the cut-out service.
                if (forAdjustMask == false) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            topOkBtn.setVisibility(View.INVISIBLE);
                        }
                    });
                    if (srcBitmap == null || srcBitmap.isRecycled()) return;
                    requestProcess(srcBitmap);
                } else {
                    if (forAdjustMask) {
                        // In re-adjust mode without a cache, an empty bitmap of the source size is
                        // made for the user to paint on; hasMask stays false, so confirming needs
                        // a drawn add path.
                        if (maskBitmap == null || maskBitmap.isRecycled()) {
                            try {
                                maskBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                hasMask = false;
                            } catch (Exception e) {
                                hasMask = false;
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            topOkBtn.setVisibility(View.VISIBLE);
                            if (splashContainer != null) {
                                ori_view.setImageBitmap(null);
                                ori_view.setVisibility(View.GONE);
                                splashContainer.setSrcBitmap(srcBitmap, maskBitmap, containerHeight);
                            }
                            showNopicToast(true);
                            handleTempData();
                            showGestureHint();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fallback for any failed or late recognition: it clears the loading and preview views, shows
     * the prompt and a toast, and moves into manual painting.
     */
    private void errorMethod() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Hiding ori_view here also means a later timeout check in requestProcess
                    // finds it gone and does not call this method again.
                    goneDefaultView();
                    showPrompt();
                    Toast errorToast = Toast.makeText(AdjustMaskActivity.this, "AI Recognized Failed,Use your fingers to slide in the cut paster area you want", Toast.LENGTH_LONG);
                    errorToast.setGravity(Gravity.CENTER, 0, 0);
                    errorToast.show();
                    // In re-adjust mode handleTempData schedules addClick itself after restoring
                    // paths; otherwise add mode is chosen directly.
                    if (forAdjustMask) {
                        handleTempData();
                    } else {
                        addClick();
                    }
                    if (srcBitmap != null && srcBitmap.isRecycled() == false) {
                        // If there is still no mask, an empty one of the source size is made so
                        // the view has something to paint on.
                        if (maskBitmap == null || maskBitmap.isRecycled()) {
                            try {
                                maskBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            } catch (Exception e) {
                            }
                            hasMask = false;
                        }
                        topOkBtn.setVisibility(View.VISIBLE);
                        if (splashContainer != null) {
                            splashContainer.setSrcBitmap(srcBitmap, maskBitmap, containerHeight);
                            splashContainer.setAddMode(true);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Back first closes overlays in priority: the no-picture notice alone, otherwise the gesture
     * hint and error prompt together; the activity finishes only when none was open.
     */
    private void onBackImpl() {
        boolean closedOverlay = false;
        if (nopic_toast_show != null && nopic_toast_show.getVisibility()==View.VISIBLE){
            nopic_toast_show.setVisibility(View.GONE);
            return;
        }

        if (gestureHintPrompt != null && gestureHintPrompt.getVisibility() == View.VISIBLE) {
            gestureHintPrompt.setVisibility(View.GONE);
            // Dropping the reference makes showGestureHint look the view up again if it is ever
            // shown.
            gestureHintPrompt = null;
            closedOverlay = true;
        }

        if (errorPrompt != null && errorPrompt.getVisibility() == View.VISIBLE) {
            errorPrompt.setVisibility(View.GONE);
            closedOverlay = true;
        }
        if (closedOverlay) {
            return;
        }
        this.finish();
    }

    /**
     * Picks the crop size from the app's heap class in MB: 48 or less gives 800; otherwise
     * sqrt(heap × 0.05 / 4 × 1,000,000) capped at 1400. For example 64 gives sqrt(800,000) ≈ 894,
     * 128 gives about 1264, and 256 gives about 1788, capped to 1400.
     */
    public int getImageQuality() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int heapSize = activityManager.getMemoryClass();
        if (heapSize <= 48)
            return 800;
        float TARGET_IMAGE_TIMES_OF_MEMORY = 0.05f;
        float TARGET_IMAGE_AREA = 1000 * 1000;
        float r = heapSize * TARGET_IMAGE_TIMES_OF_MEMORY / 4.0f;
        double t = Math.sqrt(r * TARGET_IMAGE_AREA);
        if (t > 1400) t = 1400;
        return (int) t;
    }

    /**
     * Parses the JSON with fastjson into a CutoutPicRect and returns null if parsing throws.
     */
    public CutoutPicRect getPersonRect(String json) {
        try {
            return JSON.parseObject(json, CutoutPicRect.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void jumpToEffecter(String path) {
    }

    /**
     * Judges the mask empty when its bounding rect covers 100 pixels or fewer (10×10 is empty,
     * 11×10 is not) and, if so, switches to the add brush and shows the notice; nothing happens in
     * re-adjust mode.
     */
    public void showNopicToast(boolean isFromAuto){
        boolean nopic = false;
        if (forAdjustMask)
            return;
        try{
            if(maskBitmap != null && maskBitmap.isRecycled() == false){
                android.graphics.Rect r =EffectUtils.getMaskRect(maskBitmap);
                int w = r.right - r.left;
                int h = r.bottom - r.top;
                if(w* h <= 100){
                    nopic = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Only a service result (isFromAuto false) rewrites hasMask from the emptiness check;
            // the automatic path keeps its value.
            if(isFromAuto == false) {
                if (nopic) {
                    hasMask = false;
                } else {
                    hasMask = true;
                }
            }
            if (nopic) {
                addClick();
                nopic_toast_show.setVisibility(View.VISIBLE);
                nopic_toast_show_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nopic_toast_show.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
    /**
     * Sends a "mask" analytics event whose "uri" parameter is the given marker.
     */
    private void pointMaskUri(String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uri", msg);
        EventLogger.logEvent("mask", params);
    }

    /**
     * Hides the loading overlay and preview and clears the gif; hiding ori_view also disarms the
     * timeout in requestProcess.
     */
    private void goneDefaultView() {
        if (loadContainer != null) {
            loadContainer.setVisibility(View.GONE);
        }
        if (loadGif != null) {
            loadGif.setImageDrawable(null);
        }
        ori_view.setImageBitmap(null);
        ori_view.setVisibility(View.GONE);
    }

    /**
     * Looked up lazily by showPrompt and closed by onBackImpl.
     */
    private TouchGoneImageView errorPrompt;

    private TouchGoneImageView gestureHintPrompt;

    private void showPrompt() {
        if (errorPrompt == null) {
            errorPrompt = findViewById(com.bramerel.suit.effecter.R.id.adjust_prompt_imageview);
        }
        int width = ScreenUtils.getScreenWidth(this);
        int PromptIconWidth = ScreenUtils.dpToPx(this, 162.0F);
        // Top padding is screen width minus 162dp and left padding is half of screen width minus
        // 130dp; at 1080px and density 3 that gives a top of 594 and a left of 345.
        int top_padding = width - PromptIconWidth;
        int PromptIconHoriMarginBottom = ScreenUtils.dpToPx(this, 130.0F);
        int left_padding = (ScreenUtils.getScreenWidth(this) - PromptIconHoriMarginBottom) / 2;

        errorPrompt.setPadding(left_padding, top_padding, 0, 0);
        // When the user touches the prompt away, the one-time gesture hint gets its chance to
        // appear.
        errorPrompt.setITouchGone(new TouchGoneImageView.ITouchGone() {
            @Override
            public void gone() {
                showGestureHint();
            }
        });
        errorPrompt.setImageResource(com.bramerel.suit.effecter.R.drawable.cut_splash_prompt_icon);
        errorPrompt.setVisibility(View.VISIBLE);

        // Moves x from +100 to -100 and y from 0 to 100 pixels over 1 s; 5 repeats in reverse mode
        // give 6 passes, and fillAfter keeps the final position.
        TranslateAnimation animation = new TranslateAnimation(100, -100, 0, 100);
        animation.setDuration(1000);
        animation.setRepeatCount(5);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        errorPrompt.startAnimation(animation);
    }

    private void showGestureHint() {
        SharedPreferences sp = getSharedPreferences("SplashCfg", Context.MODE_PRIVATE);
        int show = sp.getInt("ShowPrompt_Gesture_1", 0);
        // A stored 0 means the hint was never shown; 1 is written with commit, which writes
        // synchronously, before showing, so it appears only once for the app's stored preferences.
        if (show == 0) {
            SharedPreferences.Editor edt = getSharedPreferences("SplashCfg", Context.MODE_PRIVATE).edit();
            edt.putInt("ShowPrompt_Gesture_1", 1);
            edt.commit();
            if (gestureHintPrompt == null) {
                gestureHintPrompt = findViewById(com.bramerel.suit.effecter.R.id.gesture_hint);
            }
            gestureHintPrompt.setImageResource(com.bramerel.suit.effecter.R.drawable.icon_gesture_hint);
            gestureHintPrompt.setVisibility(View.VISIBLE);
        }
    }
    private void handleTempData() {
        // Restores the saved paint paths after short delays
        if (SplashUtils.getInstance().getAllPathList() == null && SplashUtils.getInstance().getUndoPaths() == null && SplashUtils.getInstance().getCurPathList() == null) {
            return;
        }
        // Undo and redo buttons are preselected from the saved lists before the view has replayed
        // them.
        if (SplashUtils.getInstance().getUndoPaths().size() > 0) {
            if (redoView != null) {
                redoView.setSelected(true);
            }
        }
        if (SplashUtils.getInstance().getAllPathList().size() > 0) {
            if (unDoView != null) {
                unDoView.setSelected(true);
            }
        }
        if (splashContainer != null) {
            // The 100 ms addClick runs before the 200 ms restoreData, so add mode is set before
            // the saved paths are replayed.
            splashContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addClick();
                }
            }, 100);
            splashContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashContainer.restoreData();
                }
            }, 200);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key clicks the on-screen back button, so it also resets
        // recycleResultBmp and goes through onBackImpl; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById(com.bramerel.suit.effecter.R.id.top_back_container).performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestProcess(Bitmap bitmap) {

        if (bitmap == null || bitmap.isRecycled()) return;

        // The timer starts before the request; when it fires it falls back only while ori_view is
        // still visible, meaning no result or fallback has replaced the preview yet.
        timeRunnable = TimeRunnable.go(new TimeRunnable.ITimeDone() {
            @Override
            public void iTimeDone() {
                if (ori_view != null && ori_view.getVisibility() == View.VISIBLE) {
                    errorMethod();
                }
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadContainer != null)
                        loadContainer.setVisibility(View.VISIBLE);
                    if (loadGif != null) {
                        Glide.with(loadGif.getContext()).load(com.bramerel.suit.effecter.R.drawable.cut_loading).into((loadGif));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Offline goes straight to the fallback; the timer keeps running, but errorMethod hides
        // ori_view, so its later firing does nothing.
        if (NetWorkUtil.isNetworkAvailable(this) == false) {
            errorMethod();
            return;
        }
        CutOutProcess process = new CutOutProcess(this, CutUrl, 3);
        process.setSrcBitmap(bitmap);
        process.setCutOutResultListener(new CutOutResultListener() {
            @Override
            public void onCutFail(String msg) {
                //cancel timerRunnable
                if (timeRunnable != null) {

                    // A timer that already fired only loses its reference; a running one is
                    // cancelled first.
                    if (timeRunnable.isTimeUp()) {
                        timeRunnable = null;
                    } else {
                        TimeRunnable.cancel(timeRunnable);
                        timeRunnable = null;
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("message", msg);
                    EventLogger.logEvent("cutout_fail", params);
                }
                errorMethod();
            }

            @Override
            public void onCutSuc(Bitmap result) {
                // A result counts only while the timer is still pending; if it already fired, or
                // was already cleared, the result is ignored and the fallback runs.
                if (timeRunnable != null) {
                    if (timeRunnable.isTimeUp()) {
                        timeRunnable = null;
                        errorMethod();
                    } else {
                        //cancel
                        TimeRunnable.cancel(timeRunnable);
                        timeRunnable = null;
                        //process suc
                        if (maskBitmap != null && !maskBitmap.isRecycled()) {
                            maskBitmap.recycle();
                        }
                        // The old mask is recycled and the service result takes its place.
                        maskBitmap = result;
                        hasMask = true;
                        String maskSaveDir = CutPasteUtils.acquireMaskCacheDir(AdjustMaskActivity.this);
                        String maskPath = FilePathUtils.joinPath(maskSaveDir, CutPasteUtils.acquireMaskSaveName(imageUri.getPath()));
                        File file = new File(maskPath);
                        // An existing cache entry is deleted so the new PNG replaces it; otherwise
                        // the cache directory is created if needed before writing.
                        if (file.exists()) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            File fileDir = new File(maskSaveDir);
                            try {
                                if (!fileDir.exists()) {
                                    fileDir.mkdirs();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Written to the same path autoRecognized checks, so the next visit with
                        // this image uses the cache.
                        CutPasteUtils.writePngBitmap2Path(result, file);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goneDefaultView();
                                topOkBtn.setVisibility(View.VISIBLE);
                                if (splashContainer != null) {
                                    splashContainer.setSrcBitmap(srcBitmap, maskBitmap, containerHeight);
                                    splashContainer.invalidate();
                                }
                                // With false, hasMask is rewritten by the emptiness check, and an
                                // empty result switches to the add brush with the notice shown.
                                showNopicToast(false);
                                showGestureHint();
                            }
                        });
                    }
                } else {
                    errorMethod();
                }
            }
        });
        process.startProcess();
    }

}
