/*
 * Shows a cut-out photo inside an effect view chosen from a horizontal list of downloadable effect
 * resources, with a group strip above that follows the list's scroll position. After the first
 * layout, initBitmap reads the original image, then any saved mask, and initResult combines them
 * into resultBitmap. initEffectRes then reads the selected resource's config.json, and initType
 * builds mainView scaled to fit the screen. Tapping an item applies it at once, or downloads its
 * zip first. Locked results fall back from a reward ad to an interstitial to an in-layout ad,
 * recording each unlock in preferences before getShareAct.
 */
package com.bramerel.suit.effecter.activity;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.adapter.EffectListGroupAdapter;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.resource.CutoutPicRect;
import com.bramerel.suit.effecter.tasks.PicReadProcess;
import com.bramerel.suit.effecter.tasks.SavePicProcess;
import com.bramerel.suit.effecter.ui.EffecterAIWatchAdDialog;
import com.bramerel.suit.effecter.ui.ErrorTipsDialolg;
import com.bramerel.suit.effecter.ui.ViewMunualMask;
import com.bramerel.suit.effecter.ui.ViewRecIntAd;
import com.bramerel.suit.effecter.utils.CutConfig;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.EffectAIFirebaseConfigs;
import com.bramerel.suit.effecter.utils.ExitDialog;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;
import com.bramerel.suit.effecter.utils.NetWorkUtil;
import com.bramerel.suit.effecter.utils.multi.CutMultipleTaskUtil;
import com.bramerel.suit.effecter.utils.multi.CutTaskCallback;
import com.bramerel.suit.effecter.view.CutCircularProgressView;
import com.bramerel.suit.effecter.view.IEffectInterface;
import com.bramerel.suit.effecter.view.PosterView;
import com.bramerel.suit.effecter.view.backfore.BFWithFilterView;
import com.bramerel.suit.effecter.view.stuffBody.StuffView;

import ads.AdManager;
import ads.interstitial.InterstitialManager;
import base.BaseActivity;
import image.crop.CropFinishListener;
import image.crop.ImageCropper;
import util.PrefsHelper;
import util.ScreenUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the top back and OK containers, which are routed through onClick.
 */
public class AIEffecterActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerViewTop;
    public RecyclerView content_list;
    /**
     * Bottom effect list adapter, created in initList; setUserEarned calls it, so it must exist
     * before any unlock is recorded.
     */
    private ListAdapter adapter;
    public FrameLayout mainView_container;
    /**
     * The effect view currently in mainView_container; initType replaces it and the container
     * holds at most this one child.
     */
    public IEffectInterface mainView;
    //--------依赖
    public CutRes mCutEffectRes;
    /**
     * Body rectangle from the intent; initType turns it into the RectF passed to setBodyContent,
     * or passes null when it is absent.
     */
    public CutoutPicRect mCutoutPicRect;
    /**
     * Parsed config.json of the current effect; getSaveBitmap reads its "width" as the full-size
     * output width.
     */
    public JSONObject mJSONObject;
    //--------
    private EffectListGroupAdapter mTopAdapter;
    //初始选中坐标
    private int mCutPos = 0;
    //group 初始选中坐标
    private int mGroupPos = 0;
    //effect资源集合
    public List<CutRes> mCutEffectResList = new ArrayList<>();
    //group资源集合
    public List<CutGroupRes> mCutGroupRes = new ArrayList<>();
    /**
     * Layout manager of content_list, kept so the scroll listener can find the first fully visible
     * item.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Foreground built from oriBitmap and maskBitmap; getSaveBitmap returns null while this is
     * null or recycled.
     */
    public Bitmap resultBitmap;
    /**
     * Null means no mask has been loaded or drawn yet; the manual cut view then starts from a
     * blank bitmap.
     */
    public Bitmap maskBitmap;
    /**
     * Original (or AI-processed) image read from the path given by getAICachePathFileName.
     */
    public Bitmap oriBitmap;
    private ImageView ai_icon;
    public AIItem aiItem;
    public ImageView save_res_tag;
    /**
     * Screen width in pixels, used to center a tapped item in the list.
     */
    private int screenW;
    private int noneW;
    /**
     * Visible window height; it stays 0 until the first global layout, which uses it as a run-once
     * guard and for sizing in initType.
     */
    private int screenH;
    public Uri imageUri;
    /**
     * Request code for the cartoon reselect screen, matched in onActivityResult.
     */
    public static int CARTOON_RESELECT_CODE = 18;
    /**
     * In-layout ad view, non-null only while it is showing; showRecAd will not show it again and
     * backDialog lets it consume back presses.
     */
    public ViewRecIntAd recIntAd;
    public EffecterAIWatchAdDialog watchAdDialog;
    /**
     * Cleared when the user starts an ad and set again only by setUserEarned, so a close callback
     * can tell whether this attempt earned the unlock.
     */
    public boolean isCartoonEarned = true;

    /**
     * Prepends two bundled items, "None" at index 0 and "Background" at index 1, and starts
     * extracting their asset zips with no callback. These two entries are why every library
     * position is shifted by 2 in the adapter.
     */
    private void initTwoLocal() {
        try {
            if (mCutEffectResList == null) {
                mCutEffectResList = new ArrayList<>();
            }

            CutRes item1 = new CutRes();
            item1.setResName("None");
            item1.setResType(CutEffectResType.ASSETS);
            item1.setZipUrl("cut/None/data.zip");
            item1.setUniqueId("noneresrabs");
            item1.setIcon_h(775);
            item1.setIcon_w(719);
            item1.setImgUrl("file:///android_asset/cut/None/none.png");

            CutRes item2 = new CutRes();
            item2.setResName("Background");
            item2.setResType(CutEffectResType.ASSETS);
            item2.setZipUrl("cut/User/data.zip");
            item2.setUniqueId("addresrabsd");
            item2.setImgUrl("file:///android_asset/cut/User/add.png");

            // Both are inserted at 0, item2 first, so item1 ends up ahead of it: [None,
            // Background, library effects...].
            mCutEffectResList.add(0, item2);
            mCutEffectResList.add(0, item1);

            // The paths follow DIR + package + "/cuteffect/" + name; for "None" they end in
            // "None.zip", "None.tmp" and "None_data/". initEffectRes later reads config.json from
            // that same "_data" folder, so the names must stay in step.
            String zipFilePath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + item1.getResName() + ".zip";
            String tmpFilePath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + item1.getResName() + ".tmp";
            String resDirPath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + item1.getResName() + "_data/";

            // The first argument is false for these ASSETS items, so the zip is taken from the
            // bundled asset path rather than fetched online.
            CutMultipleTaskUtil.getInstance().startZipTask(
                    item1.getResType() == CutEffectResType.ONLINE, this,
                    item1.getZipUrl(), tmpFilePath, zipFilePath, resDirPath,
                    null
            );

            zipFilePath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + item2.getResName() + ".zip";
            tmpFilePath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + item2.getResName() + ".tmp";
            resDirPath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + item2.getResName() + "_data/";

            CutMultipleTaskUtil.getInstance().startZipTask(
                    item2.getResType() == CutEffectResType.ONLINE, this,
                    item2.getZipUrl(), tmpFilePath, zipFilePath, resDirPath,
                    null
            );
        } catch (Exception e) {
            // A failure here is only logged; the two items stay in the list even if their content
            // was not extracted.
            e.printStackTrace();
        }

    }

    /**
     * Called by applyCurrentEffect when the "addresrabsd" item is chosen; it does nothing in this
     * class.
     */
    public void addItemClick() {

    }

    /**
     * Binds views, sets up the AI icon, the watch-ad dialog and the manual-cut and cartoon
     * buttons. onCreate calls it after configContainerAni and before the first layout, so no
     * bitmaps are loaded yet.
     */
    public void initView() {
        recyclerViewTop = findViewById(R.id.recyclerview_top);
        content_list = findViewById(R.id.poster_content_list);
        mainView_container = findViewById(R.id.poster_mainView_container);
        ai_icon = findViewById(R.id.ai_icon);
        save_res_tag = findViewById(R.id.save_res_tag);

        // The icon is shown, cropped to a circle, only when the AI item has a non-empty type;
        // otherwise it takes no space.
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            ai_icon.setVisibility(View.VISIBLE);
            Glide.with(this).load(aiItem.getAi_icon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ai_icon);
        } else {
            ai_icon.setVisibility(View.GONE);
        }

        findViewById(R.id.top_back_container).setOnClickListener(this);
        findViewById(R.id.top_ok_container).setOnClickListener(this);

        FrameLayout watch_ad_root = findViewById(R.id.watch_ad_root);
        // The dialog's close only logs; watchClick starts the reward ad chain that ends in
        // mOnAdShowListener.
        watchAdDialog = new EffecterAIWatchAdDialog(this, new EffecterAIWatchAdDialog.IWarchDialog() {
            @Override
            public void close() {
                if (mCutEffectRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(), mCutEffectRes.getResName(), "ad_watch_window_close");
                }
            }

            @Override
            public void watchClick() {
                FirebaseAnalytics.getInstance(AIEffecterActivity.this).logEvent("cuteffect_adwatch_click", null);
                // Without a network the loading overlay is never shown, so nothing later in the ad
                // chain starts.
                if (!NetWorkUtil.isNetworkAvailable(AIEffecterActivity.this)) {
                    FirebaseAnalytics.getInstance(AIEffecterActivity.this).logEvent("cuteffect_adwatch_click_nonet", null);
                    Toast.makeText(AIEffecterActivity.this, "please check your network", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The overlay must be visible before the ad starts: showRecAd does nothing unless
                // it is still showing.
                showloadingAds();

                if (mCutEffectRes != null) {
                    FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(), mCutEffectRes.getResName(), "ad_watch_window_confim");
                }
                // Cleared here so onAdColse shares only if setUserEarned runs during this attempt
                // and sets it back to true.
                isCartoonEarned = false;
                // getRewardAdManager returns null in this class, in which case no ad is requested.
                if (getRewardAdManager() != null) {
                    // The timeout is configured in seconds and passed in milliseconds; a config
                    // value of 5 gives 5000.
                    getRewardAdManager().show(AIEffecterActivity.this, EffectAIFirebaseConfigs.getTimeOverTime() * 1000, mOnAdShowListener);
                }
            }
        });
        // Added full size and hidden at once; onClick shows it when the OK button hits a locked
        // result.
        watch_ad_root.addView(watchAdDialog, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        watchAdDialog.hide();

        // Manual cut needs oriBitmap; if it has not been read yet, it is first loaded from the AI
        // cache path and then the mask editor opens.
        findViewById(R.id.post_manual_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oriBitmap != null) {
                    doClickImpl();
                } else {
                    showProcessDialog();
                    PicReadProcess process = new PicReadProcess();
                    String filePath = getAICachePathFileName();
                    process.setData(AIEffecterActivity.this, filePath);
                    process.setReadListener(new PicReadProcess.ReadListener() {
                        @Override
                        public void onReadSuc(Bitmap bitmap) {
                            // The read callback's thread is not fixed here, so UI work is posted
                            // to the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProcessDialog();
                                    oriBitmap = bitmap;
                                    // A successful read that yields null is handled like a read
                                    // failure: logged and shown as an error dialog.
                                    if (oriBitmap == null) {
                                        FlurryEventUtils.sendFlurryEvent("Exception", "ManualCut", "ReadBitmapNull");
                                        new ErrorTipsDialolg(AIEffecterActivity.this).show();
                                    } else {
                                        doClickImpl();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onReadFail(Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProcessDialog();
                                    FlurryEventUtils.sendFlurryEvent("Exception", "ManualCut", "ReadBitmapException");
                                    new ErrorTipsDialolg(AIEffecterActivity.this).show();
                                }
                            });

                        }
                    });
                    process.execute();
                }


            }

            // Puts a ViewMunualMask over the screen in munual_root. Without a saved mask it edits
            // a transparent ARGB_8888 bitmap the size of the original; backDialog removes this
            // overlay.
            private void doClickImpl() {
                final ViewMunualMask munualMask = new ViewMunualMask(AIEffecterActivity.this);
                FrameLayout root = findViewById(R.id.munual_root);
                if (maskBitmap == null) {
                    Bitmap empty = Bitmap.createBitmap(
                            oriBitmap.getWidth(),
                            oriBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888
                    );
                    munualMask.setBitmap(oriBitmap, empty);
                } else {
                    munualMask.setBitmap(oriBitmap, maskBitmap);
                }
                root.addView(munualMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                FirebaseAnalytics.getInstance(AIEffecterActivity.this).logEvent("cuteffect_cut_click", null);
                FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "cut");
                // Only an update flagged doUpdate with a non-null bitmap is applied: the mask is
                // stored, saved in the background and used at once to rebuild the preview.
                munualMask.setOnMaskChangeListener(new ViewMunualMask.OnMaskChangeListener() {
                    @Override
                    public void onMaskChanged(Bitmap bitmap, boolean doUpdate) {
                        if (doUpdate && bitmap != null) {
                            showProcessDialog();
                            maskBitmap = bitmap;
                            SavePicProcess process = new SavePicProcess();
                            // This picks the same file name as getMaskCachePathFileName, so the
                            // saved mask is the one initBitmap finds next time for this image and
                            // AI type.
                            String parentFilePath = CutPasteUtils.getAICutCachePath(AIEffecterActivity.this);
                            File parentFile = new File(parentFilePath);
                            // Creates the cache folder on first use so the save does not fail on a
                            // missing parent.
                            if (!parentFile.exists()) {
                                parentFile.mkdirs();
                            }
                            if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
                                String filePath = parentFilePath + File.separator
                                        + CutPasteUtils.getAIMaskName(imageUri.toString(), aiItem.getAi_type());
                                process.setData(AIEffecterActivity.this, maskBitmap, filePath);
                            } else {
                                String filePath = parentFilePath + File.separator
                                        + CutPasteUtils.getMaskName(imageUri.toString());
                                process.setData(AIEffecterActivity.this, maskBitmap, filePath);
                            }

                            // The dialog is dismissed on both outcomes; a failed save is not
                            // reported, and the in-memory mask is still used.
                            process.setSaveListener(new SavePicProcess.SaveListener() {
                                @Override
                                public void onSaveSuc(String filePath) {
                                    dismissProcessDialog();
                                }

                                @Override
                                public void onSaveFail(Exception e) {
                                    dismissProcessDialog();
                                }

                            });
                            process.execute();

                            // The result is rebuilt without waiting for the save, so the preview
                            // updates even if writing the file fails.
                            resultBitmap = CutPasteUtils.getForeResultBitmap(oriBitmap, maskBitmap);
                            if (mainView != null) {
                                mainView.updateBodyContent(resultBitmap, false);
                            }
                        }

                    }
                });
            }
        });

        // Opens the reselect screen with the image URI and AI item; the chosen item comes back
        // through onActivityResult under CARTOON_RESELECT_CODE.
        findViewById(R.id.cartoon_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "cartoon_click");
                Class activityClass = getCartoonChangeActivity();
                if (activityClass == null) {
                    return;
                }
                Intent intent = new Intent(AIEffecterActivity.this, activityClass);
                intent.putExtra("uri", imageUri);
                intent.putExtra("ai_item", aiItem);
                startActivityForResult(intent, CARTOON_RESELECT_CODE);
            }
        });
    }

    /**
     * Returns null in this class, which makes the cartoon button only log its event.
     */
    public Class getCartoonChangeActivity() {
        return null;
    }

    /**
     * Fades children of the effect container in and out over 300 ms, so swapping mainView in
     * initType is animated. LayoutTransition clones these animators and retargets them to each
     * changing child, so the activity passed as target is not what animates.
     */
    public void configContainerAni() {
        // onCreate calls this before initView sets the field, so the container is looked up here.
        if (mainView_container == null) {
            mainView_container = findViewById(R.id.poster_mainView_container);
        }
        if (mainView_container == null) {
            return;
        }
        LayoutTransition layoutTransition = new LayoutTransition();
        //设置动画时长
        layoutTransition.setDuration(300);

        PropertyValuesHolder alphaIntIn = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator animatorIn = ObjectAnimator.ofPropertyValuesHolder(
                this, alphaIntIn);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animatorIn);

        PropertyValuesHolder alphaIntOut = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator animatorOut = ObjectAnimator.ofPropertyValuesHolder(
                this, alphaIntOut);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, animatorOut);

        mainView_container.setLayoutTransition(layoutTransition);
    }

    /**
     * The loading overlay's visibility doubles as the "ad attempt in progress" flag read by
     * backDialog and showRecAd.
     */
    private boolean isLoadingAdShowing() {
        return (findViewById(R.id.loading_ad_anim).getVisibility() == View.VISIBLE);
    }

    /**
     * These show/hide helpers post to the UI thread so ad and download callbacks may call them
     * from any thread; called on the UI thread, runOnUiThread applies the change at once.
     */
    private void showloadingAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.loading_ad_anim).setVisibility(View.VISIBLE);
            }
        });
    }

    private void showDownloading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
            }
        });

    }

    private void hideDownloading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.download_anim).setVisibility(View.GONE);
            }
        });

    }

    private void hideloadingAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.loading_ad_anim).setVisibility(View.GONE);
            }
        });

    }

    /**
     * Receives the user's cropped background. Landscape images get an "h_percent" config and
     * portrait or square ones a "w_percent" config; 1200×800 takes the first branch, 800×800 the
     * second. The crop's size becomes the effect size passed to initType.
     */
    private CropFinishListener cropFinishListener = new CropFinishListener() {
        @Override
        public void onBitmapCropFinish(Bitmap croppedImage) {
            if (croppedImage == null || croppedImage.isRecycled()) {
                return;
            }
            int w = croppedImage.getWidth();
            int h = croppedImage.getHeight();
            String viewString = null;
            if (w > h) {
                viewString = "{\"f_type\":9,\"h_percent\":\"1.0\"}";
            } else {
                viewString = "{\"f_type\":9,\"w_percent\":\"1.0\"}";
            }

            // initType builds a BFWithFilterView for this type with an empty path header, so the
            // background is then set on that new view.
            initType("fore_back_filter", "", viewString, w, h);
            if (mainView instanceof BFWithFilterView) {
                ((BFWithFilterView) mainView).setUserBg(croppedImage);
            }
        }

    };

    /**
     * Starts cropping, capped at CutConfig's maximum size; the result arrives in
     * cropFinishListener.
     */
    private void configUserPath(Uri uri) {
        ImageCropper.startCrop(this, uri, CutConfig.getCropPhotoMaxSize(this), cropFinishListener);
    }

    /**
     * Handles two results: a picked picture under request code 5170, which goes on to cropping,
     * and a new AI item from the cartoon reselect screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5170 && resultCode == RESULT_OK && data != null) {
            Uri uri = null;
            try {
                // A failed read leaves uri null, and the method then returns without cropping.
                uri = data.getParcelableExtra(CutConfig.SELECTPICTUREPATH);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri == null) {
                return;
            }
            try {
                String tmpPath = uri.toString();
                if (!TextUtils.isEmpty(tmpPath) && tmpPath.startsWith("/storage/")) {
                    uri = Uri.fromFile(new File(tmpPath));
                }
            } catch (Exception e) {
            }


            configUserPath(uri);
        } else if (requestCode == CARTOON_RESELECT_CODE && resultCode == RESULT_OK && data != null) {
            AIItem aiItem = (AIItem) data.getSerializableExtra("ai_item");
            if (aiItem == null) {
                return;
            }

            // The new AI item changes the cache file names, so initBitmap(false) reloads the
            // original and mask and updates the existing view instead of rebuilding it.
            this.aiItem = aiItem;
            if (!TextUtils.isEmpty(aiItem.getAi_type())) {
                ai_icon.setVisibility(View.VISIBLE);
                Glide.with(this).load(this.aiItem.getAi_icon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ai_icon);
            } else {
                ai_icon.setVisibility(View.GONE);
            }
            initBitmap(false);
        }

    }

    /**
     * Consumes one back press per layer, in order: the in-layout ad, the loading overlay, the
     * watch-ad dialog, the download overlay, the manual-cut overlay. Only when none of them takes
     * it does the exit dialog appear.
     */
    private void backDialog() {
        if (recIntAd != null && recIntAd.backPressed()) {
            return;
        }
        //正在加载广告底部
        if (isLoadingAdShowing()) {
            // Leaving the loading overlay also sets the reward manager's closed flag, and returns
            // without showing the exit dialog.
            hideloadingAds();
            AdManager adManager = getRewardAdManager();
            if (adManager != null) {
                adManager.closed = true;
            }
            return;
        }
        if (watchAdDialog != null && watchAdDialog.onBackPressed()) {
            return;
        }
        if (findViewById(R.id.download_anim).getVisibility() == View.VISIBLE) {
            hideDownloading();
            return;
        }
        FrameLayout munualRoot = findViewById(R.id.munual_root);
        // Removing the manual mask view closes the editor; masks already applied through
        // onMaskChanged remain.
        if (munualRoot.getChildCount() > 0) {
            munualRoot.removeAllViews();
            return;
        }
        ExitDialog exitDialog = new ExitDialog(this, new ExitDialog.IExitDialog() {
            @Override
            public void confirm() {
                // On confirm the back interstitial hook runs before finish; it does nothing in
                // this class.
                showBackInter();
                FirebaseAnalytics.getInstance(AIEffecterActivity.this).logEvent("cuteffect_back_confirm", null);
                FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "back_confirm");
                finish();
            }
        });
        exitDialog.show();
        FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "back");
        FirebaseAnalytics.getInstance(this).logEvent("cuteffect_back_dialogshow", null);
    }

    /**
     * Adapter over the shared effect list, with the "None" item at position 0 in its own layout.
     * selectIdx is the highlighted item and preIdx the one to redraw when it changes; being an
     * inner class, it writes the activity's mCutPos and mCutEffectRes directly.
     */
    public class ListAdapter extends RecyclerView.Adapter {

        private Context mContext;
        private List<CutRes> effects;
        private int selectIdx = 0;
        private int preIdx = -1;
        private EffectItemClickLinstener mEffectItemClickLinstener;

        /**
         * The list passed in is kept by reference; initList passes mCutEffectResList, so positions
         * here index that same list.
         */
        public ListAdapter(Context mContext, List<CutRes> postEffectResList, int sel) {
            this.mContext = mContext;
            effects = postEffectResList;
            this.selectIdx = sel;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = null;
            if (viewType == 0) {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_cut_view_item_none, parent, false);
            } else {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_cut_view_item, parent, false);
            }

            return new MyViewHolder(v);
        }

        /**
         * Only position 0, the "None" item, uses type 0 and the narrower layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        /**
         * Clears the highlight by redrawing the previously selected row.
         */
        public void selectNone() {
            preIdx = selectIdx;
            selectIdx = -1;
            notifyItemChanged(preIdx);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * One callback per holder; onBindViewHolder registers it for the bound item's zip URL,
             * so progress goes to whichever holder currently shows that item.
             */
            private CutTaskCallback callback = new CutTaskCallback() {
                @Override
                public void start() {
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    // getAdapterPosition can be NO_POSITION when the holder is unbound; the redraw
                    // call then has no valid row.
                    notifyItemChanged(getAdapterPosition());
                }

                @Override
                public void down() {
                    // Applies the item that is selected when the download ends, read from
                    // selectIdx; if the user picked another item meanwhile, that one is applied.
                    notifyItemChanged(getAdapterPosition());
                    hideDownloading();
                    mCutPos = selectIdx;
                    mCutEffectRes = mCutEffectResList.get(mCutPos);
                    applyCurrentEffect();
                }

                @Override
                public void progress(int progress, int max) {
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    // Progress is shown as a fraction; 30 of 120 gives 0.25.
                    progressView.setProgress(((float) progress) / max);
                }

                @Override
                public void failed() {
                    // On failure the overlay hides and the row redraws, but the selection stays on
                    // the failed item.
                    hideDownloading();
                    notifyItemChanged(getAdapterPosition());
                }
            };
            private View itemV;
            private FrameLayout root;
            private FrameLayout root_con;
            private View select_logo;
            private ImageView img;
            private TextView name;
            private View progressContainer;
            private CutCircularProgressView progressView;
            private View lockTag;

            /**
             * Binds the row views; the name label is always hidden, and the tap handler is set on
             * the image.
             */
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                itemV = itemView;
                root = itemView.findViewById(R.id.root);
                root_con = itemView.findViewById(R.id.bi_root_con);
                select_logo = itemView.findViewById(R.id.bi_select_logo);
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.bi_name);
                name.setVisibility(View.GONE);
                progressContainer = itemView.findViewById(R.id.bi_progressContainer);
                progressView = itemView.findViewById(R.id.bi_progress);
                lockTag = itemView.findViewById(R.id.item_tag_lock);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        // getAdapterPosition is NO_POSITION while the holder is detached or its
                        // data is changing.
                        if (pos == RecyclerView.NO_POSITION || pos < 0 || pos >= effects.size()) {
                            return;
                        }

                        CutRes postEffectRes = effects.get(pos);
                        if (postEffectRes == null) {
                            return;
                        }

                        // Taps are ignored while this item's zip is still downloading.
                        if (isResDownloading(postEffectRes)) {
                            return;
                        }

                        // With content present the item applies at once; without it, the item is
                        // selected, its zip download starts and applying waits for the callback's
                        // down().
                        boolean isExist = postEffectRes.isContentExits(AIEffecterActivity.this);
                        if (isExist) {
                            // Tapping the already selected item is ignored, except the
                            // "addresrabsd" item, which can be tapped again to rerun addItemClick.
                            if (pos == selectIdx) {
                                if (!TextUtils.equals("addresrabsd", postEffectRes.getUniqueId())) {
                                    return;
                                }
                            }

                            // The listener sets mCutPos and applies the effect before the
                            // highlight moves here.
                            if (mEffectItemClickLinstener != null) {
                                mEffectItemClickLinstener.onItemClicked(pos);
                            }

                            if (pos >= 0 && pos < effects.size()) {
                                preIdx = selectIdx;
                                selectIdx = pos;
                                notifyItemChanged(preIdx);
                                notifyItemChanged(selectIdx);
                            }

                            MyViewHolder holder = MyViewHolder.this;
                            if (content_list != null) {
                                // Scrolls so the item's center meets the screen center: dx = left
                                // + width/2 − screenW/2. With left 500, width 240 and screenW 1080
                                // that is 500 + 120 − 540 = 80, a scroll of 80 px.
                                float distance = holder.itemV.getLeft() - screenW / 2f;
                                distance += holder.itemV.getWidth() / 2f;
                                int dx = (int) (distance);
                                content_list.smoothScrollBy(dx, 0);
                            }

                            return;
                        } else {
                            if (pos >= 0 && pos < effects.size()) {
                                preIdx = selectIdx;
                                selectIdx = pos;
                                notifyItemChanged(preIdx);
                                notifyItemChanged(selectIdx);
                            }

                            MyViewHolder holder = MyViewHolder.this;
                            if (content_list != null) {
                                float distance = holder.itemV.getLeft() - screenW / 2f;
                                distance += holder.itemV.getWidth() / 2f;
                                int dx = (int) (distance);
                                content_list.smoothScrollBy(dx, 0);
                            }

                            // The path base has no extension; ".tmp" and ".zip" are appended
                            // below, matching the names initTwoLocal and initEffectRes use.
                            String zipFilePath = CutCutoutEffectLibData.DIR + img.getContext().getPackageName() + "/cuteffect/" + postEffectRes.getResName();

                            String resDirPath = CutCutoutEffectLibData.DIR + img.getContext().getPackageName() + "/cuteffect/" + postEffectRes.getResName() + "_data/";
                            // ONLINE resources are fetched from their URL, others taken from
                            // bundled assets; this holder's callback receives progress and
                            // completion.
                            CutMultipleTaskUtil.getInstance().startZipTask(
                                    postEffectRes.getResType() == CutEffectResType.ONLINE, img.getContext(),
                                    postEffectRes.getZipUrl(),
                                    zipFilePath + ".tmp",
                                    zipFilePath + ".zip",
                                    resDirPath,
                                    callback
                            );
                            // The download overlay is hidden again by the callback's down() or
                            // failed(), or by the back key.
                            showDownloading();
                        }
                    }
                });

            }

            /**
             * Loads the icon and the lock tag for one row. Position 0 is forced to 34×80 dp; other
             * rows use a placeholder while loading. The lock shows for recommended resources the
             * user has not yet unlocked, and INVISIBLE keeps its space.
             */
            public void setData(int pos) {
                try {
                    CutRes postEffectRes = effects.get(pos);
                    if (pos > 0) {
                        Glide.with(mContext).asDrawable().load(postEffectRes.getImgUrl())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.icon_effect_list_default))
                                .into(img);
                    } else {
                        int width = ScreenUtils.dpToPx(mContext, 34);
                        int height = ScreenUtils.dpToPx(mContext, 80);
                        Glide.with(mContext).asDrawable().load(postEffectRes.getImgUrl())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().override(width, height))
                                .into(img);
                    }

                    if (postEffectRes.getIs_rec() > 0 && !isUserEarned(AIEffecterActivity.this, postEffectRes)) {
                        lockTag.setVisibility(View.VISIBLE);
                    } else {
                        lockTag.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    // Any failure, such as a bad position, only skips this row's update.
                    e.printStackTrace();
                }


            }
        }

        /**
         * Re-registers the download callback for this item's zip URL, restores the progress
         * overlay if it is still downloading, and marks the row selected only when it is
         * selectIdx.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                ((MyViewHolder) holder).setData(position);
                CutMultipleTaskUtil.getInstance().configCallback(((MyViewHolder) holder).callback, effects.get(position).getZipUrl());
                if (isResDownloading(effects.get(position))) {
                    ((MyViewHolder) holder).progressContainer.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).progressContainer.setVisibility(View.GONE);
                }
                holder.itemView.setSelected(selectIdx == position);
            }
        }

        @Override
        public int getItemCount() {
            return effects == null ? 0 : effects.size();
        }

        public void setEffectItemClickLinstener(EffectItemClickLinstener mEffectItemClickLinstener) {
            this.mEffectItemClickLinstener = mEffectItemClickLinstener;
        }

        /**
         * Library positions are shifted by 2 for the None and Background items; a resource at
         * library position 3 redraws adapter row 5. Errors are ignored.
         */
        public void notifyItem(CutRes cutRes) {
            try {
                notifyItemChanged(CutCutoutEffectLibData.getInstance().getEffectPosByRes(cutRes) + 2);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scrolls the effect list to the first item of the tapped group. toPos is 2 plus the sizes of
     * all earlier groups; with groups of 5 and 4 and pos 2, toPos is 11 and the target offset is
     * 10 × 88 dp + 42 dp. scrolledX is subtracted because scrollBy is relative.
     */
    private EffectListGroupAdapter.CutRecyclerAdapterListener listener = new EffectListGroupAdapter.CutRecyclerAdapterListener() {
        @Override
        public void onRecyclerItemClicked(CutGroupRes cutGroupRes, int pos) {
            try {
                int toPos = 2;
                for (int i = 0; i < pos; i++) {
                    toPos += mCutGroupRes.get(i).getMaterial().size();
                }
                //切换坐标
                int itemW = ScreenUtils.dpToPx(AIEffecterActivity.this, 88);
                int off = (toPos - 1) * itemW;
                //增加noneitem的距离  42
                off += ScreenUtils.dpToPx(AIEffecterActivity.this, 42);
                content_list.scrollBy(off - scrolledX, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * pos indexes mCutEffectResList, the same list the adapter shows.
     */
    private EffectItemClickLinstener effectItemClickLinstener = new EffectItemClickLinstener() {
        @Override
        public void onItemClicked(int pos) {
            mCutPos = pos;
            mCutEffectRes = mCutEffectResList.get(mCutPos);
            applyCurrentEffect();
        }
    };

    /**
     * Width of the thumbnail shown in the watch-ad dialog.
     */
    public int savedThumbWidth = 200;

    /**
     * The "addresrabsd" item goes to addItemClick; any other resource reloads its config and
     * rebuilds mainView.
     */
    private void applyCurrentEffect() {
        if (TextUtils.equals(mCutEffectRes.getUniqueId(), "addresrabsd")) {
            addItemClick();
        } else {
            initEffectRes();
        }
    }

    /**
     * Builds both lists: the group strip on top and the effect list below, with mCutPos selected.
     * It runs once in the first global layout, after initBitmap(true) has started reading in the
     * background.
     */
    public void initList() {
        //group数据
        if (mTopAdapter != null) {
            // Any previous group adapter is disposed before being replaced.
            mTopAdapter.dispose();
        }

        mTopAdapter = new EffectListGroupAdapter(this, mCutGroupRes);
        recyclerViewTop.setAdapter(mTopAdapter);
        recyclerViewTop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //设置group监听
        mTopAdapter.setCutRecyclerAdapterListener(listener);
        mTopAdapter.setCurSelIndex(mGroupPos);
        recyclerViewTop.scrollToPosition(mGroupPos);
        // Item animators are off on both lists so notifyItemChanged redraws do not animate.
        recyclerViewTop.setItemAnimator(null);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        content_list.setLayoutManager(layoutManager);
        adapter = new ListAdapter(this, mCutEffectResList, mCutPos);
        content_list.setAdapter(adapter);
        content_list.setItemAnimator(null);
        adapter.setEffectItemClickLinstener(effectItemClickLinstener);
        content_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //第一个可见的全部view
                scrolledX += dx;
                // The first fully visible item decides the highlighted group. It can be
                // NO_POSITION, making get throw; the catch then skips the update. When no group
                // name matches, group 0 is highlighted.
                int visiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();

                try {
                    CutRes res = mCutEffectResList.get(visiblePos);
                    int targetGroup = 0;
                    for (int i = 0; i < mCutGroupRes.size(); i++) {
                        if (res.getGname().equals(mCutGroupRes.get(i).getName())) {
                            targetGroup = i;
                            break;
                        }
                    }

                    mTopAdapter.setCurSelIndex(targetGroup);
                    recyclerViewTop.scrollToPosition(targetGroup);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //设置默认选中
        try {
            // scrolledX is seeded with the offset the group-tap math expects for mCutPos; for
            // mCutPos 5 that is 4 × 88 dp + 42 dp. Later scrolls add their dx to it.
            content_list.scrollToPosition(mCutPos);
            int itemW = ScreenUtils.dpToPx(this, 88);
            int off = (mCutPos - 1) * itemW;
            //增加noneitem的距离  42
            off += ScreenUtils.dpToPx(AIEffecterActivity.this, 42);
            scrolledX = off;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Path of the image to edit: an AI-specific name when the AI item has a type, otherwise the
     * plain original name, both derived from imageUri, which must be set.
     */
    public String getAICachePathFileName() {
        //首先去ai_cache
        String parentFilePath = CutPasteUtils.getAICachePath(this);
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            String aiNamePath = parentFilePath + File.separator
                    + CutPasteUtils.getAIName(imageUri.toString(), aiItem.getAi_type());
            return aiNamePath;
        } else {
            String oriNamePath = parentFilePath + File.separator
                    + CutPasteUtils.getOriName(imageUri.toString());
            return oriNamePath;
        }
    }

    /**
     * Same keying as getAICachePathFileName, but in the cut cache folder; the manual cut saves its
     * mask under this name.
     */
    public String getMaskCachePathFileName() {
        String parentFilePath = CutPasteUtils.getAICutCachePath(this);
        if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type())) {
            String aiNamePath = parentFilePath + File.separator
                    + CutPasteUtils.getAIMaskName(imageUri.toString(), aiItem.getAi_type());
            return aiNamePath;
        } else {
            String oriNamePath = parentFilePath + File.separator
                    + CutPasteUtils.getMaskName(imageUri.toString());
            return oriNamePath;
        }
    }

    /**
     * A null resource counts as not downloading.
     */
    public boolean isResDownloading(CutRes effectRes) {
        return effectRes != null && CutMultipleTaskUtil.getInstance().isTaskDownloading(effectRes.getZipUrl());
    }

    public boolean isSave = false;

    /**
     * Back is always consumed here and routed to backDialog; other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing in this class; earn is true when called after an ad unlock and false from a
     * direct apply.
     */
    public void getShareAct(Bitmap saveBitmap, boolean earn) {
    }

    /**
     * Renders the effect at the config's "width". It returns null with no view or result, when the
     * config is missing or has no width (the exception is caught), or when the view hands back
     * resultBitmap itself.
     */
    public Bitmap getSaveBitmap() {
        try {
            if (mainView == null) {
                return null;
            }
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                return null;
            }
            Bitmap bitmap = mainView.saveEffect(mJSONObject.getInt("width"));
            if (bitmap == resultBitmap || bitmap == null || bitmap.isRecycled()) {
                return null;
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Renders a small copy of the effect at thumbWidth for the watch-ad dialog; it is null when
     * there is no view or rendering fails.
     */
    public Bitmap getSaveThumbBitmap(int thumbWidth) {
        try {
            if (mainView == null) {
                return null;
            }
            Bitmap bitmap = mainView.saveEffect(thumbWidth);
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each resume starts loading a reward ad and an interstitial; either load's success or failure
     * hides the loading overlay. With a null manager the call throws and the catch skips it.
     */
    @Override
    public void onResume() {
        super.onResume();
        isSave = false;
        try {
            AdManager adManager = getRewardAdManager();

            AdManager.LoadCallback callback = new AdManager.LoadCallback() {
                @Override
                public void loadSucc() {
                    hideloadingAds();
                }

                @Override
                public void HaveValidAd() {

                }

                @Override
                public void AdNowLoading() {
                }

                @Override
                public void loadFail(int errorCode) {
                    hideloadingAds();
                }
            };
            adManager.loader.load(this, callback);
        } catch (Exception e) {
        }

        try {
            InterstitialManager intAdManager = getIntAdManager();

            intAdManager.load(this, new InterstitialManager.LoadListener() {
                @Override
                public void loadSucc() {
                    hideloadingAds();
                }

                @Override
                public void loadFail(int errorCode) {
                    hideloadingAds();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Running horizontal offset of content_list: seeded in initList, increased by each onScrolled
     * dx, and used by group taps to compute relative scrolls.
     */
    public int scrolledX = 0;

    /**
     * OK on a locked result opens the watch-ad dialog with a thumbnail and starts loading a reward
     * ad; otherwise it shares the full-size render with earn false.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back_container) {
            backDialog();
        } else if (v.getId() == R.id.top_ok_container) {
            FirebaseAnalytics.getInstance(AIEffecterActivity.this).logEvent("cuteffect_apply", null);
            FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "apply");
            try {
                if (mCutEffectRes != null) {
                    // A null aiItem throws inside this try, so only this event is skipped.
                    FlurryEventUtils.sendFlurryEvent("cuteffect_apply_" + mCutEffectRes.getGname(), "df", mCutEffectRes.getResName() + "_" + aiItem.getName());
                }
            } catch (Exception e) {
            }
            if (isVipRes(aiItem, mCutEffectRes)) {
                try {
                    getRewardAdManager().loader.load(this, null);
                } catch (Exception e) {
                }
                if (watchAdDialog != null) {
                    watchAdDialog.show();
                    if (mCutEffectRes != null) {
                        FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(), mCutEffectRes.getResName(), "ad_watch_window_show");
                    }
                    FirebaseAnalytics.getInstance(AIEffecterActivity.this).logEvent("cuteffect_vipdialog_show", null);
                    Bitmap bitmap = getSaveThumbBitmap(savedThumbWidth);
                    watchAdDialog.setSaveUnlockBitmap(bitmap);
                }

                return;
            }

            getShareAct(getSaveBitmap(), false);
        }
    }

    /**
     * Reads the effect, body rectangle, AI item and image URI from the intent. When an effect is
     * given, it builds the group and effect lists, prepends the two local items, and finishes if
     * the library is empty or the effect is not found. Bitmap and list setup wait for the first
     * layout.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_effecter);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mCutEffectRes = (CutRes) intent.getSerializableExtra("effect_res");
        mCutoutPicRect = (CutoutPicRect) intent.getSerializableExtra("person_rect");
        aiItem = (AIItem) intent.getSerializableExtra("ai_item");
        imageUri = intent.getParcelableExtra("uri");
        if (mCutEffectRes != null) {
            mCutGroupRes.addAll(CutCutoutEffectLibData.getInstance().getGroupEffects());
            // Checked before the remove below, which would throw on an empty list.
            if (mCutGroupRes.size() == 0) {
                finish();
                return;
            }
            //去掉None group
            mCutGroupRes.remove(0);
            mCutEffectResList.addAll(CutCutoutEffectLibData.getInstance().getEffects());

            initTwoLocal();

            // Adds 2 for the None and Background items; library position 0 becomes adapter
            // position 2.
            mCutPos = CutCutoutEffectLibData.getInstance().getEffectPosByRes(mCutEffectRes) + 2;
            mGroupPos = CutCutoutEffectLibData.getInstance().getEffectGroupByRes(mCutEffectRes);
            // getEffectPosByRes returns -1 for a resource not in the library.
            if (mCutPos < 2) {
                finish();
                return;
            }
        }

        FirebaseAnalytics.getInstance(this).logEvent("cuteffect_show", null);
        FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "show");
        screenW = ScreenUtils.getScreenWidth(this);
        noneW = ScreenUtils.dpToPx(this, 116);
        configContainerAni();
        initView();

        // Setup that needs the visible height waits for the first layout. The screenH guard and
        // the listener removal make it run once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (screenH > 0) {
                    return;
                }
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Height of the visible frame; with top 63 and bottom 2280 it is 2217 px.
                screenH = r.bottom - r.top;
                initBitmap(true);
                initList();
                hideDownloading();
                initBackAds();
                initSaveAds();

                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public void initBackAds() {

    }

    public void initSaveAds() {

    }

    /**
     * Reads the original, then the mask if its file exists, then calls initResult. isInit true
     * builds mainView from the effect config; false updates the existing view's body. The progress
     * dialog shown here is dismissed by initResult or on failure.
     */
    public void initBitmap(boolean isInit) {
        showProcessDialog();
        //读取oribitmap -》
        PicReadProcess process = new PicReadProcess();
        String filePath = getAICachePathFileName();
        process.setData(this, filePath);
        process.setReadListener(new PicReadProcess.ReadListener() {
            @Override
            public void onReadSuc(Bitmap bitmap) {
                // A null or recycled image stops the chain after closing the dialog; no result is
                // built.
                if (bitmap == null || bitmap.isRecycled()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProcessDialog();
                        }
                    });

                    return;
                }
                oriBitmap = bitmap;
                // Cleared so a mask from an earlier image or AI type is never combined with this
                // original.
                maskBitmap = null;
                String path = getMaskCachePathFileName();
                File file = new File(path);
                if (file.exists()) {
                    //read mask bitmap
                    readMask(isInit, path);
                } else {
                    initResult(isInit);
                }
            }

            @Override
            public void onReadFail(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                    }
                });

                e.printStackTrace();
            }
        });

        process.execute();
    }

    /**
     * Reads the saved mask; the read is started from the UI thread. A failed read still continues
     * to initResult with a null mask, so the result is built without it.
     */
    private void readMask(boolean isInit, String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PicReadProcess process = new PicReadProcess();
                process.setData(AIEffecterActivity.this, path);
                process.setReadListener(new PicReadProcess.ReadListener() {
                    @Override
                    public void onReadSuc(Bitmap bitmap) {
                        maskBitmap = bitmap;
                        initResult(isInit);
                    }

                    @Override
                    public void onReadFail(Exception e) {
                        dismissProcessDialog();
                        e.printStackTrace();
                        initResult(isInit);
                    }
                });
                process.execute();
            }
        });

    }

    public void initResult(boolean isInit) {
        // Builds the result with the loaded mask, or with a null mask when there is no mask file
        // or it could not be read. A mask recycled meanwhile stops here.
        if (maskBitmap == null || !maskBitmap.isRecycled()) {
            // The combination runs on the calling thread; only view updates are posted to the UI
            // thread.
            resultBitmap = CutPasteUtils.getForeResultBitmap(oriBitmap, maskBitmap);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On first load the effect view is built from config; after a reselect only
                    // the lock icon and the body bitmap are refreshed.
                    if (isInit) {
                        initEffectRes();
                    } else {
                        if (isVipRes(aiItem, mCutEffectRes)) {
                            save_res_tag.setImageResource(R.drawable.effecter_save_lock_tag);
                        } else {
                            save_res_tag.setImageResource(R.drawable.cut_save_icon);
                        }
                        if (mainView != null) {
                            mainView.updateBodyContent(resultBitmap, true);
                        }
                    }

                    dismissProcessDialog();
                }
            });

        }
    }

    /**
     * A result is locked if the AI style is locked, or if the resource is recommended and not yet
     * unlocked. With no AI item only res is checked.
     */
    public boolean isVipRes(AIItem aiItem, CutRes res) {
        // A null res throws on getIs_rec and is caught, so it counts as unlocked unless the AI
        // item is locked.
        try {
            if (aiItem != null && !TextUtils.isEmpty(aiItem.getAi_type()) && aiItem.getIs_lock() > 0) {
                return true;
            }
            if (res.getIs_rec() > 0 && !isUserEarned(AIEffecterActivity.this, res)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Takes type, view, width and height from the config, records the type on the resource, and
     * builds the view. A missing key is logged and no view is built.
     */
    public void initData(String pathHeader, JSONObject rootJson) {
        try {
            String type = rootJson.getString("type");
            mCutEffectRes.setType(type);
            String viewString = rootJson.getString("view");
            int width = rootJson.getInt("width");
            int height = rootJson.getInt("height");
            initType(type, pathHeader, viewString, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the save icon's lock state, then reads config.json from the resource's "_data"
     * folder and builds the view from it. With no config file nothing is rebuilt and the current
     * view stays.
     */
    public void initEffectRes() {
        if (isVipRes(aiItem, mCutEffectRes)) {
            save_res_tag.setImageResource(R.drawable.effecter_save_lock_tag);
        } else {
            save_res_tag.setImageResource(R.drawable.cut_save_icon);
        }
        String pathHeader = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + mCutEffectRes.getResName() + "_data";
        File file = new File(pathHeader + "/config.json");
        String viewString = "";
        if (file.exists()) {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file.getAbsolutePath()));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";
                // Lines are joined without separators, which JSON parsing does not need.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                inputStreamReader.close();
                viewString = stringBuilder.toString();
                mJSONObject = new JSONObject(viewString);
                initData(pathHeader, mJSONObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the container, creates the view class for type ("paste", "fore_back_filter" or
     * "stuff_body"), configures it with the body bitmap and rectangle, and adds it centered at the
     * config's size scaled to fit.
     */
    public void initType(String type, String pathHeader, String viewString, int width, int height) {
        if (mainView_container.getChildCount() > 0) {
            mainView_container.removeAllViews();
        }

        if (TextUtils.equals(type, "paste")) {
            mainView = new PosterView(AIEffecterActivity.this);
        } else if (TextUtils.equals(type, "fore_back_filter")) {
            mainView = new BFWithFilterView(AIEffecterActivity.this);
        } else if (TextUtils.equals(type, "stuff_body")) {
            mainView = new StuffView(AIEffecterActivity.this);
        }
        if (mainView == null) {
            return;
        }
        RectF bodyRect = null;
        if (mCutoutPicRect != null) {
            bodyRect = new RectF(mCutoutPicRect.getLeft(), mCutoutPicRect.getTop(), mCutoutPicRect.getRight(), mCutoutPicRect.getBottom());
        }
        mainView.configWithJson(pathHeader, viewString);
        mainView.setBodyContent(resultBitmap, bodyRect);
        int maxW = ScreenUtils.getScreenWidth(AIEffecterActivity.this);
        // 295 dp is held back from the visible height for the bars around the preview.
        int maxH = screenH - ScreenUtils.dpToPx(AIEffecterActivity.this, 277 + 18);
        float fW = maxW / ((float) width);
        float fH = maxH / ((float) height);
        // The smaller ratio keeps the aspect ratio. A 1080×1440 config with 1080×1500 available
        // gives ratios 1.0 and about 1.04, so scale 1.0 and size 1080×1440; the compound
        // assignments truncate to int.
        float scale = Math.min(fW, fH);
        width *= scale;
        height *= scale;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mainView_container.addView((View) mainView, layoutParams);
    }


    /**
     * Releases the effect view's resources when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainView != null) {
            mainView.destroy();
        }
    }

    /**
     * Returns null in this class; callers null-check it or catch the failure.
     */
    public AdManager getRewardAdManager() {
        return null;
    }

    /**
     * Runs on exit confirm, just before finish; it does nothing in this class.
     */
    public void showBackInter() {

    }

    /**
     * Returns null in this class, which makes showRewardFill show nothing.
     */
    public InterstitialManager getIntAdManager() {
        return null;
    }

    /**
     * 激励广告显示监听
     */
    private AdManager.ShowCallback mOnAdShowListener = new AdManager.ShowCallback() {

        @Override
        public void showFail(int reason) {
            // A failed rewarded ad falls back to an interstitial, which falls back to the
            // in-layout ad. The loading overlay stays up until one of them hides it, since
            // showRecAd shows only while it is up.
            showRewardFill();
        }

        // A shown reward ad closes the dialog and the overlay and preloads the next ad; the unlock
        // itself waits for onAdEarn.
        @Override
        public void showSucc() {
            if (watchAdDialog != null) {
                watchAdDialog.hide();
            }

            hideloadingAds();
            if (getRewardAdManager() != null) {
                getRewardAdManager().preload(AIEffecterActivity.this);
            }
            if (mCutEffectRes != null) {
                FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(), mCutEffectRes.getResName(), "ad_watch_videoshow");
            }
        }

        // Shows the loading overlay again while the ad reloads.
        @Override
        public void reloadAd() {
            showloadingAds();
        }

        public void onAdClick() {
        }

        // Shares only if this attempt earned the unlock and the preference is set. Closing early,
        // before onAdEarn, leaves isCartoonEarned false and shows the toast instead.
        @Override
        public void onAdColse() {
            if (isCartoonEarned && isUserEarned(AIEffecterActivity.this, mCutEffectRes)) {
                getShareAct(getSaveBitmap(), true);
            } else {
                //激励广告无效
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AIEffecterActivity.this, "Ad not finish yet,please try again!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if (mCutEffectRes != null) {
                FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(), mCutEffectRes.getResName(), "ad_watch_videoclose");
            }
        }

        // Records the unlock for the current resource, which also sets isCartoonEarned for
        // onAdColse.
        @Override
        public void onAdEarn() {
            setUserEarned(AIEffecterActivity.this, mCutEffectRes);
            if (mCutEffectRes != null) {
                FlurryEventUtils.sendFlurryEvent("cuteffect_ad_video_use_" + mCutEffectRes.getGname(), mCutEffectRes.getResName(), "ad_watch_videocomplete");
            }

        }

        // A timeout takes the same fallback path as a failed show.
        @Override
        public void onAdTimeOut() {
            showRewardFill();
        }
    };

    /**
     * Shows an interstitial with no timeout. A null manager shows nothing; only an exception moves
     * on to showRecAd.
     */
    private void showRewardFill() {
        try {
            InterstitialManager intAdManager = getIntAdManager();
            if (intAdManager != null) {
                intAdManager.show(this, 0L, mRewardFillShowListener);
            }
        } catch (Exception e) {
            showRecAd();
        }
    }

    /**
     * 填充广告显示监听
     */
    private InterstitialManager.ShowListener mRewardFillShowListener = new InterstitialManager.ShowListener() {

        // showRecAd runs before the overlay hides because it only acts while the overlay is
        // visible.
        @Override
        public void showFail(int reason) {
            showRecAd();
            hideloadingAds();
        }

        // A shown interstitial unlocks at once, unlike the reward ad, which waits for onAdEarn.
        @Override
        public void showSucc() {
            if (watchAdDialog != null) {
                watchAdDialog.hide();
            }
            hideloadingAds();
            setUserEarned(AIEffecterActivity.this, mCutEffectRes);
        }

        @Override
        public void reloadAd() {
            showRecAd();
        }

        @Override
        public void onAdClick() {
        }

        // Shares on close if unlocked; unlike the reward path, there is no toast otherwise.
        @Override
        public void onAdColse() {
            if (isCartoonEarned && isUserEarned(AIEffecterActivity.this, mCutEffectRes)) {
                getShareAct(getSaveBitmap(), true);
            }
        }

        @Override
        public void onAdTimeOut() {
            showRecAd();
        }
    };

    /**
     * Last fallback: while the loading overlay is up and no in-layout ad is showing, shows the one
     * in the layout, unlocks the resource and hides the overlay. Its close button hides it, clears
     * recIntAd and shares with earn true.
     */
    private void showRecAd() {
        try {

            if (!isLoadingAdShowing()) {
                return;
            }

            if (watchAdDialog != null) {
                watchAdDialog.hide();
            }

            if (recIntAd == null) {
                recIntAd = findViewById(R.id.rec_int);
            } else {
                return;
            }

            recIntAd.show();
            // The unlock is recorded as soon as this ad shows, before the user closes it.
            setUserEarned(this, mCutEffectRes);
            if (watchAdDialog != null) {
                watchAdDialog.hide();
            }
            hideloadingAds();
            recIntAd.findViewById(R.id.rec_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        recIntAd.hide();
                        recIntAd = null;
                        getShareAct(getSaveBitmap(), true);
                    } catch (Exception e) {
                    }


                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Stores "true" under the resource name in the "videores_user_earned" preferences, redraws
     * that row's lock, refreshes the save icon, and sets isCartoonEarned. Resources with the same
     * name share one unlock; adapter must already exist.
     */
    private void setUserEarned(Context context, CutRes tmpRes) {
        PrefsHelper.putString(context, "videores_user_earned", tmpRes.getResName(), "true");
        adapter.notifyItem(tmpRes);
        if (isVipRes(aiItem, mCutEffectRes)) {
            save_res_tag.setImageResource(R.drawable.effecter_save_lock_tag);
        } else {
            save_res_tag.setImageResource(R.drawable.cut_save_icon);
        }
        isCartoonEarned = true;
    }

    /**
     * Only the exact stored string "true" counts; a missing entry returns false.
     */
    public boolean isUserEarned(Context context, CutRes tmpRes) {
        String ue = PrefsHelper.getString(context, "videores_user_earned", tmpRes.getResName());
        return (ue == null) ? false : "true".equals(ue);
    }

    /**
     * Called by ListAdapter when an item whose content exists is tapped, with the position in the
     * shared effect list.
     */
    public interface EffectItemClickLinstener {
        void onItemClicked(int pos);
    }
}
