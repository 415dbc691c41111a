/*
 * Shows the cut-out bitmap held in CutWrap.cutout inside an effect template that the user picks
 * from a horizontal list, then saves the rendered result as a PNG. onCreate reads the chosen
 * resource from the intent and builds the effect list with two local entries in front of the
 * library entries. It then waits for the first layout pass to measure the screen height before it
 * loads the effect and builds both lists. initEffectRes reads config.json from the effect's
 * unzipped folder, and initData and initType create the matching view, scaled to fit the
 * container. Tapping a list item applies an effect that is already downloaded, or downloads its
 * zip first, after a reward-ad unlock when the item is locked. The upper group tabs and the effect
 * list scroll in step through the shared scrolledX offset.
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
import com.bumptech.glide.request.RequestOptions;

import app.common.FilePathUtils;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.adapter.EffectListGroupAdapter;
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.resource.CutoutPicRect;
import com.bramerel.suit.effecter.ui.EffecterLuckyWatchAdDialog;
import com.bramerel.suit.effecter.ui.EffecterWatchAdDialog;
import com.bramerel.suit.effecter.utils.CutConfig;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.EffectAIFirebaseConfigs;
import com.bramerel.suit.effecter.utils.ExitDialog;
import com.bramerel.suit.effecter.utils.multi.CutMultipleTaskUtil;
import com.bramerel.suit.effecter.utils.multi.CutTaskCallback;
import com.bramerel.suit.effecter.view.CutCircularProgressView;
import com.bramerel.suit.effecter.view.IEffectInterface;
import com.bramerel.suit.effecter.view.PosterView;
import com.bramerel.suit.effecter.view.backfore.BFWithFilterView;
import com.bramerel.suit.effecter.view.stuffBody.StuffView;

import ads.AdManager;

import base.BaseActivity;

import image.crop.CropFinishListener;
import image.crop.ImageCropper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import saver.ImageSaveCallback;
import saver.ImageSaver;

import util.ExecutorHolder;
import util.PrefsHelper;
import util.ScreenUtils;

import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.json.JSONObject;

public class EffecterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Group tab adapter for the upper list; initList disposes any earlier instance before it
     * builds a new one.
     */
    private EffectListGroupAdapter mTopAdapter;
    private ListAdapter adapter;
    /**
     * Index into mCutEffectResList. That list holds None at 0 and Background at 1 ahead of the
     * library effects, so library position p sits at p + 2.
     */
    private int mCutPos = 0;
    /**
     * Group index of the starting effect, used to preselect and scroll the group tabs.
     */
    private int mGroupPos = 0;
    public CutRes mCutEffectRes;

    private RecyclerView recyclerViewTop;
    public RecyclerView content_list;
    public LinearLayoutManager layoutManager;
    public FrameLayout mainView_container;
    /**
     * The cut-out being edited, taken from the static CutWrap.cutout; it is replaced when the
     * mask-adjust screen returns successfully.
     */
    public Bitmap oriBitmap;
    /**
     * The current effect view; initType assigns it and adds it to mainView_container.
     */
    private IEffectInterface mainView;
    /**
     * Parsed config.json of the last loaded effect; getSaveBitmap reads its "width" to size the
     * saved output.
     */
    public JSONObject mJSONObject;
    public List<CutRes> mCutEffectResList = new ArrayList<>();
    public List<CutGroupRes> mCutGroupRes = new ArrayList<>();

    /**
     * Person bounds from the intent, turned into a RectF and passed to each new effect view.
     */
    public CutoutPicRect mCutoutPicRect;

    private int screenW;
    /**
     * Visible window height. It stays 0 until the first global layout, and the layout listener
     * uses that 0 as its run-once check.
     */
    private int screenH;
    private int noneW;

    /**
     * Running horizontal scroll offset of content_list. initList seeds it and onScrolled adds each
     * dx, so a group jump can turn an absolute target into the relative distance that scrollBy
     * needs.
     */
    public int scrolledX = 0;

    public EffecterWatchAdDialog watchAdDialog;
    public EffecterLuckyWatchAdDialog luckyWatchAdDialog;
    /**
     * The locked effect waiting for an ad unlock. A tap on a locked item sets it, and a tap on a
     * free item that needs a download clears it.
     */
    public CutRes mWatchAdRes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effecter);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // Both extras are Serializable and may be absent; with no effect_res the list setup below
        // is skipped.
        mCutEffectRes = (CutRes) intent.getSerializableExtra("effect_res");
        mCutoutPicRect = (CutoutPicRect) intent.getSerializableExtra("person_rect");

        if (mCutEffectRes != null) {
            // Copies the library's group list so the tabs can be trimmed without changing the
            // library data.
            mCutGroupRes.addAll(CutCutoutEffectLibData.getInstance().getGroupEffects());
            if (mCutGroupRes.size() == 0) {
                finish();
                return;
            }
            // Drops the first library group, so group tab 0 is the library's second group.
            mCutGroupRes.remove(0);
            mCutEffectResList.addAll(CutCutoutEffectLibData.getInstance().getEffects());
            // Must run before the +2 below, because it puts the two local entries at indices 0 and
            // 1.
            initTwoLocal();
            // For example, a library position of 0 becomes list index 2 once the two local entries
            // are counted.
            mCutPos = CutCutoutEffectLibData.getInstance().getEffectPosByRes(mCutEffectRes) + 2;
            mGroupPos = CutCutoutEffectLibData.getInstance().getEffectGroupByRes(mCutEffectRes);
            // getEffectPosByRes returns -1 for a resource not in the library.
            if (mCutPos < 2) {
                finish();
                return;
            }
        }
        // Static bitmap shared with other screens; onActivityResult reads it again after the
        // mask-adjust screen returns.
        oriBitmap = CutWrap.cutout;
        if (oriBitmap == null || oriBitmap.isRecycled()) {
            finish();
        }
        // Writes a PNG copy of the cut-out in the background.
        saveTmp();
        screenW = ScreenUtils.getScreenWidth(this);
        noneW = ScreenUtils.dp2px(this, 116);
        // Opens the mask editor with request code 21860; onActivityResult reloads CutWrap.cutout
        // when that code returns RESULT_OK.
        findViewById(R.id.post_manual_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EffecterActivity.this, AdjustMaskActivity.class);
                intent.putExtra("for_adjust_mask", true);
                startActivityForResult(intent, 21860);
            }
        });
        recyclerViewTop = findViewById(R.id.recyclerview_top);
        content_list = findViewById(R.id.poster_content_list);
        mainView_container = findViewById(R.id.poster_mainView_container);
        configContainerAni();
        findViewById(R.id.top_back_container).setOnClickListener(this);
        findViewById(R.id.top_ok_container).setOnClickListener(this);
        // list初始化初始化要在View高宽计算后
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Guards against a second layout callback that arrives before the listener removes
                // itself.
                if (screenH > 0) {
                    return;
                }
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Height of the part of the window that is not covered by system bars.
                screenH = (rect.bottom - rect.top);
                initEffectRes();
                initList();
                hideDownloading();
                initWatchAdDialog();
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Reset in onResume and set after the first successful save, so repeated save callbacks act
     * only once.
     */
    public boolean isSave = false;

    /**
     * Reward-ad callbacks for unlocking mWatchAdRes. onAdEarn records the unlock in preferences,
     * and onAdColse starts the download only if that record exists. A timeout also grants the
     * unlock and hands over to the lucky dialog.
     */
    private AdManager.ShowCallback showAdListener = new AdManager.ShowCallback() {
        @Override
        public void showFail(int code) {
        }

        @Override
        public void showSucc() {
            // The ad is on screen, so the loading overlay goes away and the next ad starts
            // preloading at once.
            watchAdDialog.hideLoadingAd();
            getRewardAdManager().preload(EffecterActivity.this);
        }

        public void onAdClick() {
        }

        @Override
        public void onAdColse() {
            // If the ad closes without an earn event, nothing is downloaded and the watch dialog
            // stays open.
            if (mWatchAdRes != null && isUserEarned(mWatchAdRes)) {
                if (watchAdDialog != null) {
                    watchAdDialog.hide();
                }
                downloadRes();
            }
        }

        @Override
        public void reloadAd() {
        }

        @Override
        public void onAdEarn() {
            // Marks the unlock as soon as the reward fires; onAdColse checks this record later.
            if (mWatchAdRes != null) {
                setUserEarned(mWatchAdRes);
            }
        }

        @Override
        public void onAdTimeOut() {
            // A timeout counts as earned. The plain dialog is swapped for the lucky dialog, whose
            // buttons both call downloadRes.
            if(mWatchAdRes != null){
                setUserEarned(mWatchAdRes);
                watchAdDialog.hide();
                luckyWatchAdDialog.setUnlockRes(mWatchAdRes);
                luckyWatchAdDialog.show();
            }
        }
    };

    public AdManager getRewardAdManager() {
        // The reward placement of the live editor; a null manager stopped every resume.
        return AdManager.getInstance("ai_cut_reward");
    }

    /**
     * Back-key handling in priority order: the lucky dialog, then the ad-loading overlay, then the
     * watch dialog, then the download overlay, and last an exit confirmation. The first step that
     * handles the event returns, so only one layer closes per press.
     */
    private void backDialog() {
        if (luckyWatchAdDialog != null && luckyWatchAdDialog.onBackPressed()) {
            return;
        }
        if (watchAdDialog != null && watchAdDialog.isLoadingAdShowing()) {
            watchAdDialog.hideLoadingAd();
            // Marks the ad manager as closed after the user backs out while an ad is still
            // loading.
            getRewardAdManager().closed = true;
            return;
        }
        if (watchAdDialog != null && watchAdDialog.onBackPressed()) {
            return;
        }
        if (findViewById(R.id.download_anim).getVisibility() == View.VISIBLE) {
            hideDownloading();
            return;
        }
        // Exit only happens through this confirmation, which runs showBackInter before finishing.
        ExitDialog exitDialog = new ExitDialog(EffecterActivity.this, new ExitDialog.IExitDialog() {
            @Override
            public void confirm() {
                showBackInter();
                finish();
            }
        });
        exitDialog.show();
    }
    /**
     * Fades effect views in and out over 300 ms when initType removes the old view and adds a new
     * one. LayoutTransition sets each animator's target to the child being added or removed, so
     * the activity passed here is not the view that gets animated.
     */
    private void configContainerAni() {
        if (mainView_container == null) {
            mainView_container = findViewById(R.id.poster_mainView_container);
        }
        if (mainView_container == null) {
            return;
        }
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(300L);
        transition.setAnimator(LayoutTransition.APPEARING,
                ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 0f, 1f))
        );
        transition.setAnimator(LayoutTransition.DISAPPEARING,
                ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 1f, 0f))
        );
        mainView_container.setLayoutTransition(transition);
    }

    /**
     * Called by applyCurrentEffect for the Background entry in place of loading a config.
     */
    public void addItemClick() {
    }

    /**
     * The unlock record lives in the "videores_user_earned" preferences under the resource name,
     * so resources that share a name share one record. Only the exact string "true" counts.
     */
    public boolean isUserEarned(CutRes item){
        String has = PrefsHelper.getString(this,"videores_user_earned",item.getResName());
        return has != null && "true".equals(has);
    }

    private void setUserEarned(CutRes item){
        PrefsHelper.putString(this,"videores_user_earned",item.getResName(),"true");
    }

    /**
     * Adds both ad dialogs as full-size children of watch_ad_effect_root and hides them until a
     * locked item is tapped. Must run before any locked tap or ad callback, because those use the
     * dialog fields.
     */
    public void initWatchAdDialog(){
        FrameLayout root = findViewById(R.id.watch_ad_effect_root);
        watchAdDialog = new EffecterWatchAdDialog(this, new EffecterWatchAdDialog.IWarchDialog() {
            @Override
            public void watchClick() {

                watchAdDialog.showLoadingAd();

                // The configured timeout is in seconds; multiplying by 1000 gives milliseconds, so
                // for example 8 becomes 8000.
                getRewardAdManager().show(EffecterActivity.this, EffectAIFirebaseConfigs.getTimeOverTime() * 1000,showAdListener);

            }
            @Override
            public void close() {
                watchAdDialog.hide();
            }
        });
        // The dialog covers the whole root.
        root.addView(watchAdDialog,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        watchAdDialog.hide();
        // Shown only after an ad timeout, when the unlock is already recorded, so closing it and
        // confirming it both start the download.
        luckyWatchAdDialog = new EffecterLuckyWatchAdDialog(this, new EffecterLuckyWatchAdDialog.ILuckyWarchDialog() {
            @Override
            public void close() {
                downloadRes();
            }

            @Override
            public void watchClick() {
                downloadRes();
            }
        });
        root.addView(luckyWatchAdDialog,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        luckyWatchAdDialog.hide();
    }

    /**
     * Finds the on-screen holder of mWatchAdRes and starts its download there, so progress shows
     * on that item. The list index is the library position + 2, and the child index is that minus
     * the first visible position. For example, library position 5 gives index 7, and with position
     * 4 first visible that is child 3.
     */
    public void downloadRes(){
        if(mWatchAdRes != null){
            int index = layoutManager.findFirstVisibleItemPosition();
            int targetIndex = CutCutoutEffectLibData.getInstance().getEffectPosByRes(mWatchAdRes) + 2;
            int posIndex = targetIndex - index;
            // A negative offset means the item has scrolled off the left edge, so no download
            // starts.
            if (posIndex >= 0) {
                View item = content_list.getChildAt(posIndex);
                ListAdapter.MyViewHolder holder = ((ListAdapter.MyViewHolder) content_list.getChildViewHolder(item));
                if (holder != null) {
                    holder.startDownloadRes(mWatchAdRes);
                }
            }
        }
    }

    /**
     * Adapter for the effect list. Position 0 (None) uses its own layout, and selectIdx is the
     * highlighted item. Downloads run through CutMultipleTaskUtil, keyed by zip URL, with progress
     * sent to each holder's callback.
     */
    public class ListAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<CutRes> effects;
        private int selectIdx = 0;
        private int preIdx = -1;

        /**
         * Clears the highlight and redraws only the item that had it.
         */
        public void selectNone() {
            preIdx = selectIdx;
            selectIdx = -1;
            notifyItemChanged(preIdx);
        }

        public ListAdapter(Context context, List<CutRes> effects, int selectIdx) {
            this.mContext = context;
            this.effects = effects;
            this.selectIdx = selectIdx;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private View itemV;
            private FrameLayout root_con;
            private ImageView img;
            private TextView name;
            private View progressContainer;
            private CutCircularProgressView progressView;
            private View select_logo;
            private FrameLayout root;
            private View lockTag;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.itemV = itemView;
                root = itemView.findViewById(R.id.root);
                root_con = itemView.findViewById(R.id.bi_root_con);
                select_logo = itemView.findViewById(R.id.bi_select_logo);
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.bi_name);
                name.setVisibility(View.GONE);
                progressContainer = itemView.findViewById(R.id.bi_progressContainer);
                progressView = itemView.findViewById(R.id.bi_progress);
                lockTag = itemView.findViewById(R.id.item_tag_lock);
                // If the effect's content is present, the tap selects the item and applies it.
                // Otherwise the tap selects the item and then either opens the unlock dialog
                // (locked and not yet earned) or starts the download. Taps during a running
                // download of the same item are ignored.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        // NO_POSITION is returned while the holder is being rebound or removed.
                        if (pos == RecyclerView.NO_POSITION || pos < 0 || pos >= effects.size()) {
                            return;
                        }
                        CutRes res = effects.get(pos);
                        if (res == null) {
                            return;
                        }
                        if (isResDownloading(res)) {
                            return;
                        }
                        if (res.isContentExits(img.getContext())) {
                            // Tapping the already selected item does nothing, except for the
                            // Background entry, which passes through on every tap.
                            if (pos == selectIdx && !TextUtils.equals("addresrabsd",res.getUniqueId())) {
                                return;
                            }
                            updateItemStatus(pos);
                            if (mEffectItemClickLinstener != null) {
                                mEffectItemClickLinstener.onItemClicked(pos);
                            }
                        } else {
                            // Selection moves before the download, so when it finishes the down
                            // callback applies selectIdx, which is this item unless another tap
                            // has moved the selection.
                            updateItemStatus(pos);
                            if (res.getIs_rec() > 0 && !isUserEarned(res)) {
                                // Kept so the ad callbacks and downloadRes know which item the
                                // reward unlocks; the ad starts preloading while the dialog is
                                // shown.
                                mWatchAdRes = res;
                                getRewardAdManager().preload(EffecterActivity.this);
                                if (watchAdDialog != null) {
                                    watchAdDialog.setUnlockRes(res);
                                    watchAdDialog.show();
                                }
                            } else {
                                mWatchAdRes = null;
                                startDownloadRes(res);
                            }
                        }
                    }
                });

            }

            /**
             * Redraws the old and new selection, then scrolls so the item's centre meets the
             * screen centre. The distance is left + width/2 - screenW/2; for example, with screenW
             * 1080, left 700 and width 264 it scrolls 292 px right, and a negative result scrolls
             * left.
             */
            public void updateItemStatus(int pos) {
                if (pos >= 0 && pos < effects.size()) {
                    preIdx = selectIdx;
                    notifyItemChanged(preIdx);
                    selectIdx = pos;
                    notifyItemChanged(selectIdx);
                }
                if (content_list != null) {
                    float left = this.itemView.getLeft();
                    float center = left - screenW / 2.0f;
                    int targetCenter = (int) (center + this.itemView.getWidth() / 2.0f);
                    content_list.smoothScrollBy(targetCenter, 0);
                }
            }

            public void startDownloadRes(CutRes res) {
                // The zip is written to resName.tmp, kept as resName.zip and unpacked into
                // resName_data/, the same folder that initEffectRes reads config.json from.
                String tempPath = CutCutoutEffectLibData.DIR + img.getContext().getPackageName() + "/cuteffect/" + res.getResName();
                String dirPath = CutCutoutEffectLibData.DIR + img.getContext().getPackageName() + "/cuteffect/" + res.getResName() + "_data/";
                // The first argument is true only for ONLINE resources and tells the task whether
                // the source is online.
                CutMultipleTaskUtil.getInstance().startZipTask(res.getResType() == CutEffectResType.ONLINE, img.getContext(), res.getZipUrl(), FilePathUtils.join(tempPath, ".tmp"), FilePathUtils.join(tempPath, ".zip"), dirPath, callback);
                showDownloading();
            }

            /**
             * Per-holder download callback; onBindViewHolder hands it to the task utility for the
             * item's zip URL.
             */
            private CutTaskCallback callback = new CutTaskCallback() {
                @Override
                public void down() {
                    notifyItemChanged(getAdapterPosition());
                    hideDownloading();
                    // Applies whichever item is selected when the download ends, reusing the same
                    // apply path as a tap on downloaded content.
                    mCutPos = selectIdx;
                    mCutEffectRes = mCutEffectResList.get(mCutPos);
                    applyCurrentEffect();
                }

                @Override
                public void failed() {
                    hideDownloading();
                    notifyItemChanged(getAdapterPosition());
                }

                @Override
                public void progress(int current, int total) {
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    // Progress as a fraction; for example, 512 of 2048 gives 0.25.
                    progressView.setProgress(current / (float) total);
                }

                @Override
                public void start() {
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    notifyItemChanged(getAdapterPosition());
                }
            };

            /**
             * Loads the thumbnail and lock badge. Item 0 is forced to 34x80 dp with no
             * placeholder, and the other items use the default icon while loading. Any error is
             * printed and the row keeps its previous image.
             */
            public void setData(int position) {
                try {
                    CutRes res = effects.get(position);
                    if (position > 0) {
                        Glide.with(mContext)
                                .asDrawable()
                                .load(res.getImgUrl())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.icon_effect_list_default))
                                .into(img);
                    } else {
                        int width = ScreenUtils.dp2px(mContext, 34);
                        int height = ScreenUtils.dp2px(mContext, 80);
                        Glide.with(mContext)
                                .asDrawable()
                                .load(res.getImgUrl())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().override(width, height))
                                .into(img);
                    }
                    if (res.getIs_rec() > 0 && !isUserEarned(res)) {
                        lockTag.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the badge's space, so unlocked and
                        // locked rows keep the same layout.
                        lockTag.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            if (effects == null) {
                return 0;
            } else {
                return effects.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 exists only at position 0, matching the separate None layout in
            // onCreateViewHolder.
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView;
            if (viewType == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cut_view_item_none, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cut_view_item, parent, false);
            }
            return new MyViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            if (holder instanceof MyViewHolder) {

                MyViewHolder viewHolder = (MyViewHolder) holder;
                viewHolder.setData(pos);
                // Hands this holder's callback to the task utility for the item's URL, so progress
                // from a running download goes to the holder that now shows the item.
                CutMultipleTaskUtil.getInstance().configCallback(viewHolder.callback, effects.get(pos).getZipUrl());

                boolean isDown = isResDownloading(effects.get(pos));
                if (isDown) {
                    viewHolder.progressContainer.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressContainer.setVisibility(View.GONE);
                }
                // Selection state drives the highlight drawn by the item layout.
                viewHolder.itemView.setSelected(selectIdx == pos);
            }

        }

        private EffectItemClickLinstener mEffectItemClickLinstener;

        public void setEffectItemClickLinstener(EffectItemClickLinstener effectItemClickLinstener) {
            this.mEffectItemClickLinstener = effectItemClickLinstener;
        }
    }

    public interface EffectItemClickLinstener {
        void onItemClicked(int pos);
    }

    /**
     * A download is identified by its zip URL, so two resources with the same URL share one state.
     */
    private boolean isResDownloading(CutRes res) {
        if (res == null) {
            return false;
        }
        CutMultipleTaskUtil multipleTaskUtil = CutMultipleTaskUtil.getInstance();
        return multipleTaskUtil.isTaskDownloading(res.getZipUrl());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_back_container) {
            backDialog();
        } else if (i == R.id.top_ok_container) {
            // Renders the effect and saves it; a null bitmap leads to the "Save Failed" toast in
            // getShareAct.
            Bitmap bitmap = getSaveBitmap();
            getShareAct(bitmap);
        }
    }

    private void noneOrUser(boolean is_none, boolean isFirst) {
    }

    public void showBackInter() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5170 returns a picked image Uri under CutConfig.SELECTPICTUREPATH, which is cropped
        // and used as a custom background.
        if (requestCode == 5170 && resultCode == RESULT_OK) {
            if(data == null){
                return;
            }
            Uri selectImageUri = null;
            try {
                selectImageUri = data.getParcelableExtra(CutConfig.SELECTPICTUREPATH);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (selectImageUri == null) {
                return;
            }
            configUserPath(selectImageUri);
        }else if(requestCode == 21860 && resultCode == RESULT_OK){
            // Code 21860 is the mask editor; a valid new cut-out replaces oriBitmap, is written to
            // the temp file again and is pushed into the current effect view.
            Bitmap tmpBitmap = CutWrap.cutout;
            if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                oriBitmap = tmpBitmap;
                saveTmp();
                if (mainView != null) {
                    mainView.updateBodyContent(oriBitmap, false);
                }
            }
        }
    }


    /**
     * Crops the picked image to at most CutConfig's size. It then builds a fore_back_filter view
     * with no config folder, whose template size is the crop size, so the container keeps the
     * photo's aspect ratio. The JSON fills the longer side: a 1200x800 crop gets h_percent 1.0,
     * and a portrait or square one gets w_percent 1.0.
     */
    private void configUserPath(Uri uri) {
        ImageCropper.startCrop(EffecterActivity.this, uri, CutConfig.getCropPhotoMaxSize(EffecterActivity.this), new CropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap cacheBitmap) {
                if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                    return;
                }
                int w = cacheBitmap.getWidth();
                int h = cacheBitmap.getHeight();
                String viewJson = w > h ? "{\"f_type\":9,\"h_percent\":\"1.0\"}" : "{\"f_type\":9,\"w_percent\":\"1.0\"}";
                initType("fore_back_filter", "", viewJson, w, h);
                if (mainView instanceof BFWithFilterView) {
                    ((BFWithFilterView) mainView).setUserBg(cacheBitmap);
                }
            }
        });
    }

    /**
     * Builds the None and Background entries. Adding Background at 0 and then None at 0 leaves
     * None at 0 and Background at 1. Unzip tasks with no callback are started for both so their
     * data folders exist before either is picked, and any failure is printed and skipped.
     */
    private void initTwoLocal() {

        try {
            if (mCutEffectResList == null) {
                mCutEffectResList = new ArrayList<>();
            }
            CutRes none = new CutRes();
            none.setResName("None");
            none.setResType(CutEffectResType.ASSETS);
            none.setZipUrl("cut/None/data.zip");
            none.setUniqueId("noneresrabs");
            none.setIcon_h(775);
            none.setIcon_w(719);
            none.setImgUrl("file:///android_asset/cut/None/none.png");

            CutRes first = new CutRes();
            first.setResName("Background");
            first.setResType(CutEffectResType.ASSETS);
            first.setZipUrl("cut/User/data.zip");
            first.setUniqueId("addresrabsd");
            first.setImgUrl("file:///android_asset/cut/User/add.png");
            mCutEffectResList.add(0, first);
            mCutEffectResList.add(0, none);
            String resFullPath1 = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + none.getResName();

            String dirPath1 = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + none.getResName() + "_data/";
            CutMultipleTaskUtil.getInstance().startZipTask(none.getResType() == CutEffectResType.ONLINE, this, none.getZipUrl(), resFullPath1 + ".tmp", resFullPath1 + ".zip", dirPath1, null);

            String resFullPath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + first.getResName();

            String dirPath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + first.getResName() + "_data/";
            CutMultipleTaskUtil.getInstance().startZipTask(first.getResType() == CutEffectResType.ONLINE, this, first.getZipUrl(), resFullPath + ".tmp", resFullPath + ".zip", dirPath, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads resName_data/config.json into one string (lines joined without separators, which JSON
     * allows) and passes it to initData. If the file is missing, nothing changes and the current
     * view stays.
     */
    public void initEffectRes() {
        String resEffectPath = CutCutoutEffectLibData.DIR + getPackageName() + "/cuteffect/" + mCutEffectRes.getResName() + "_data";
        String effectConfig = FilePathUtils.join(resEffectPath, "/config.json");
        File file = new File(effectConfig);
        if (file.exists()) {
            try {
                FileInputStream fin = new FileInputStream(file.getAbsolutePath());
                InputStreamReader inputStreamReader = new InputStreamReader(fin);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
                inputStreamReader.close();
                String content = stringBuilder.toString();
                mJSONObject = new JSONObject(content);
                initData(resEffectPath, mJSONObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The config must hold "type", "view", "width" and "height"; a missing key throws, is printed,
     * and no new view is built.
     */
    public void initData(String dirPath, JSONObject config) {
        try {
            String type = config.getString("type");
            mCutEffectRes.setType(type);
            initType(type, dirPath, config.getString("view"), config.getInt("width"), config.getInt("height"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps in the effect view for the type and scales the template's w x h to fit the container.
     * Width is the screen width and height is screenH minus 290dp, using the smaller scale. For
     * example, a 1080x1920 template on a 1080 px screen with 1330 px free gives 748x1330, centred.
     */
    private void initType(String type, String dirPath, String viewString, int w, int h) {
        // Clearing first keeps only one effect view in the container; the removal and the add both
        // run the fade transition.
        if (mainView_container.getChildCount() > 0) {
            mainView_container.removeAllViews();
        }
        if (TextUtils.equals(type, "paste")) {
            mainView = new PosterView(this);
        } else if (TextUtils.equals(type, "fore_back_filter")) {
            mainView = new BFWithFilterView(this);
        } else if (TextUtils.equals(type, "stuff_body")) {
            mainView = new StuffView(this);
        }
        if (mainView == null) {
            return;
        }
        RectF personRect = null;
        if (mCutoutPicRect != null) {
            personRect = new RectF(mCutoutPicRect.getLeft(), mCutoutPicRect.getTop(),
                    mCutoutPicRect.getRight(), mCutoutPicRect.getBottom());
        }
        // The view reads its layout from the JSON before it receives the cut-out and the person
        // bounds.
        mainView.configWithJson(dirPath, viewString);
        mainView.setBodyContent(oriBitmap, personRect);
        int mainViewContainerWidth = ScreenUtils.getScreenWidth(this);
        int mainViewContainerHeight = screenH - ScreenUtils.dp2px(this, 290);
        float scaleW = mainViewContainerWidth / (float) w;
        float scaleH = mainViewContainerHeight / (float) h;
        float adjustScale = Math.min(scaleW, scaleH);
        // 自适应后的宽高
        int adjustMainViewWidth = (int) (w * adjustScale);
        int adjustMainViewHeight = (int) (h * adjustScale);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adjustMainViewWidth, adjustMainViewHeight);
        params.gravity = Gravity.CENTER;
        mainView_container.addView((View) mainView, params);
    }

    /**
     * Builds the group tabs and the effect list, and ties them together. Tapping a tab scrolls the
     * list to that group, and scrolling the list selects the tab of the first fully visible item.
     * Both rely on a fixed item width of 88dp plus a 42dp lead-in.
     */
    public void initList() {
        if (mTopAdapter != null) {
            mTopAdapter.dispose();
        }
        mTopAdapter = new EffectListGroupAdapter(this, mCutGroupRes);
        recyclerViewTop.setAdapter(mTopAdapter);
        recyclerViewTop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTopAdapter.setCutRecyclerAdapterListener(new EffectListGroupAdapter.CutRecyclerAdapterListener() {
            @Override
            public void onRecyclerItemClicked(CutGroupRes item, int pos) {
                try {
                    int count = 2;
                    // Index of the group's first item: the 2 local entries plus the sizes of all
                    // earlier groups. For example, tab 1 after a 5-item group gives 7.
                    for (int i = 0; i < pos; i++) {
                        count += mCutGroupRes.get(i).getMaterial().size();
                    }
                    int tItemW = ScreenUtils.dp2px(EffecterActivity.this, 88);
                    // The offset formula (index - 1) * 88dp + 42dp matches the scrolledX seed
                    // below; with index 7 the target is 6 * 88dp + 42dp.
                    count -= 1;
                    int centerPadding = ScreenUtils.dp2px(EffecterActivity.this, 42);
                    int target = tItemW * count + centerPadding;
                    // scrollBy is relative, so the distance already tracked in scrolledX is taken
                    // off.
                    content_list.scrollBy(target - scrolledX, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mTopAdapter.setCurSelIndex(mGroupPos);
        recyclerViewTop.scrollToPosition(mGroupPos);
        recyclerViewTop.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        content_list.setLayoutManager(layoutManager);
        adapter = new ListAdapter(this, mCutEffectResList, mCutPos);
        content_list.setAdapter(adapter);
        content_list.setItemAnimator(null);
        adapter.setEffectItemClickLinstener(new EffectItemClickLinstener() {
            @Override
            public void onItemClicked(int pos) {
                mCutPos = pos;
                mCutEffectRes = mCutEffectResList.get(mCutPos);
                applyCurrentEffect();
                noneOrUser(false,false);
            }
        });
        content_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps scrolledX in step with every scroll, including ones from scrollBy and
                // smoothScrollBy.
                scrolledX += dx;
                // With no fully visible item this is NO_POSITION (-1); the list lookup then
                // throws, and the catch leaves the tab as it is.
                int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                try {
                    CutRes res = mCutEffectResList.get(firstItem);
                    // Falls back to tab 0 when the item's group name matches no tab.
                    int select_group = 0;
                    for (int i = 0; i < mCutGroupRes.size(); i++) {
                        if (res.getGname().equals(mCutGroupRes.get(i).getName())) {
                            select_group = i;
                            break;
                        }
                    }
                    mTopAdapter.setCurSelIndex(select_group);
                    recyclerViewTop.scrollToPosition(select_group);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // Shows the starting effect and seeds scrolledX with the same item-width formula the
            // group jump uses; for example, mCutPos 7 gives 6 * 88dp + 42dp.
            content_list.scrollToPosition(mCutPos);
            int tItemW = ScreenUtils.dp2px(EffecterActivity.this, 88);
            int centerPadding = ScreenUtils.dp2px(EffecterActivity.this, 42);
            scrolledX = (mCutPos - 1) * tItemW + centerPadding;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Background entry has no config to load, so it goes to addItemClick; every other entry
     * reloads its config.json.
     */
    private void applyCurrentEffect() {
        if (TextUtils.equals(mCutEffectRes.getUniqueId(), "addresrabsd")) {
            addItemClick();
        } else {
            initEffectRes();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainView != null) {
            // Lets the effect view release its resources before the screen goes away.
            mainView.destroy();
        }
        SplashUtils.clean();
    }

    /**
     * Copies the cut-out on the calling thread so the background write keeps its own mutable
     * ARGB_8888 copy even if oriBitmap is replaced later. Each call overwrites just.tmp in the
     * app's external files folder, and PNG ignores the quality value of 100.
     */
    private void saveTmp() {
        try {
            if (oriBitmap == null || oriBitmap.isRecycled()) {
                return;
            }
            Bitmap copy = oriBitmap.copy(Bitmap.Config.ARGB_8888, true);
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try (FileOutputStream out = new FileOutputStream(getExternalFilesDir(null).getAbsolutePath()+ File.separator+"just.tmp")) {
                        copy.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread so it can be called from download callbacks on any thread.
     */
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

    /**
     * Back is always consumed here and sent to backDialog, so the screen only closes through its
     * exit dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the saved flag for a new save and starts loading a reward ad so it is ready when the
     * unlock dialog opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        isSave = false;
        AdManager adManager = getRewardAdManager();
        adManager.loader.load(this, null);
    }

    /**
     * Asks the effect view to render at the template width from the current config. It returns
     * null when there is no view, no usable cut-out, or an error (such as a missing config), or
     * when the result is the cut-out itself.
     */
    private Bitmap getSaveBitmap() {
        try {
            if (mainView == null) {
                return null;
            }
            if (oriBitmap == null || oriBitmap.isRecycled()) {
                return null;
            }

            Bitmap bm = mainView.saveEffect(mJSONObject.getInt("width"));
            if (bm != oriBitmap && bm != null && !bm.isRecycled()) {
                return bm;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Saves the rendered bitmap as PNG under the Pictures folder with the "SnapPic" name. The
     * progress dialog stays up until the save callback succeeds or fails; on failure no message is
     * shown.
     */
    public void getShareAct(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(this, "Save Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            showProcessDialog();
            ImageSaver.save(getApplicationContext(), bitmap, SaveDIR.PICTURES, "SnapPic", Bitmap.CompressFormat.PNG, new ImageSaveCallback() {
                @Override
                public void onSaveDone(Uri uri) {
                    dismissProcessDialog();

                    // The done callback can come more than once per save; only the first one sets
                    // isSave until onResume clears it.
                    if (isSave) {
                        return;
                    }
                    isSave = true;
                }

                @Override
                public void onSavingException(Exception e) {
                    dismissProcessDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
