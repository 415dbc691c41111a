/*
 * Shows the results of AI effects for one material of a group and lets the user switch materials
 * from a horizontal strip. It shares an AIViewModel with its activity: publishTemplate posts a
 * template, the template observer starts a run at once for subscribers or first shows a reward ad
 * for others, and finished bitmaps return through aiResults into refreshPreview. The flags
 * isProcessing, adReady and adRewardEarned, set by the strip, the observers and the ad callback,
 * decide whether refreshPreview shows a result, waits, or rolls one back. It needs the arguments
 * "group", "ai_in_group_pos" and "ai_material", and a host that implements MediaResultCallback.
 */
package app.pelmezo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.box.libaitool.activity.AITemplateBean;
import com.box.libaitool.activity.model.AIViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.aiimage.AIImageError;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.json.JSONObject;

import app.databinding.BaseAiProcessingBinding;
import app.effects.ui.EffectAdapter;
import app.events.InterstitialAdHelper;
import app.lookshare.OnBackListener;
import ads.AdManager;
import analytics.EventLogger;
import util.ExecutorHolder;
import util.ScreenUtils;
import image.cache.BitmapSaver;
import image.cache.ImageCache;

import java.io.File;
import nativead.NativeAdManager;
import saver.ImageSaver;

public class InstaLookResultFragment extends Fragment implements View.OnClickListener, OnBackListener {
    public MediaResultCallback callback;
    public BaseAiProcessingBinding binding;
    public AIViewModel viewModel;
    public AIEffectGroupBeanMaterial effectGroup;
    public int groupPosition;
    public AIEffectBeanMaterial material;
    public EffectAdapter materialAdapter;
    public int pendingIndex = -1;
    /**
     * The first bitmap is drawn once as the background and the last is the current result;
     * refreshPreview trims the list back to two entries whenever a third arrives.
     */
    public List<Bitmap> resultBitmaps = new ArrayList<>();
    public ActivityResultLauncher<Intent> billingLauncher;
    /**
     * Set when a strip item is picked and mirrored from viewModel.processing. While true, strip
     * taps are ignored and refreshPreview only keeps the loader up.
     */
    public boolean isProcessing = false;
    /**
     * Cleared when a reward ad is shown to a non-subscriber and set again by onAdEarn. When
     * refreshPreview finds it false once a run is over, it drops the new result instead of showing
     * it.
     */
    public boolean adRewardEarned = true;
    /**
     * False only while a reward ad is on screen. refreshPreview returns at once until the ad
     * closes, times out or fails.
     */
    public boolean adReady = true;
    /**
     * Stays null until the first template delivery. The template observer uses that null to tell
     * the first delivery from later ones.
     */
    public AITemplateBean templateBean;
    public Context appContext = null;
    public boolean firstImageLoaded = false;
    public AIImageError errorResult;
    /**
     * Both preview limits stay 0 until the first global layout. refreshPreview skips resizing
     * while the height is still 0.
     */
    public int maxPreviewHeight = 0;
    public int maxPreviewWidth = 0;
    /**
     * Only non-success codes are stored here. Both this and errorResult are cleared each time a
     * later template is published.
     */
    public AIImageError.AIImageErrorCode errorCode;

    /**
     * Receives the reward ad that the template observer shows to non-subscribers before a run. The
     * AI run itself is started from showSucc.
     */
    public AdManager.ShowCallback adCallback=new AdManager.ShowCallback() {
        @Override
        public void onAdEarn() {
            // With this set, the refreshPreview that follows the run shows the new result instead
            // of rolling it back.
            adRewardEarned = true;
        }

        // Any result that arrived while the ad was up was ignored by refreshPreview's adReady
        // check. So once the ad is gone, either the loader stays because the run continues, or the
        // preview is refreshed now.
        @Override
        public void onAdColse() {
            adReady = true;
            if(isProcessing) {
                if(binding.processingInclude.loadingView.getVisibility()!=View.VISIBLE) {
                    binding.processingInclude.loadingView.setVisibility(View.VISIBLE);
                }
            }else{
                refreshPreview();
            }
        }

        @Override
        public void onAdTimeOut() {
            // The run is abandoned: both flags are reset so another material can be picked, and
            // the loader is hidden.
            adReady = true;
            isProcessing = false;
            binding.processingInclude.loadingView.setVisibility(View.GONE);
            Toast.makeText(appContext,"AD loading failed, please try again",Toast.LENGTH_SHORT).show();
            try {
                JSONObject param = new JSONObject();
                param.put("item", "no_show_main");
                param.put("action_type", "reward");
                EventLogger.logEvent("ad_show", param);
            }catch (Exception e){

            }
        }

        // The run starts while the ad is still showing, with the same arguments as the subscriber
        // path, so the result can be ready by the time the ad closes. Ad preloading runs first,
        // and its failure does not stop the run.
        @Override
        public void showSucc() {
            try {
                getNativeAdManager().preload(appContext);
                getRewardAdManager().preload(requireActivity());
            }catch (Exception e){
                e.printStackTrace();
            }
            viewModel.startAI(false, 8);
        }

        // Logs the event, then fills the processing ad container with a native ad that uses the
        // loading layout.
        @Override
        public void reloadAd() {
            try {
                JSONObject param = new JSONObject();
                param.put("item", "no_pread_main");
                param.put("action_type", "reward");
                EventLogger.logEvent("ad_show", param);
            }catch (Exception e){

            }
            try {
                getNativeAdManager().showAd(requireActivity(), binding.processingInclude.adContainer, 6000, R.layout.native_ad_layout_loading, null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // No run was started, so the loader is hidden and both flags are cleared. Without this the
        // next refreshPreview would return early on adReady.
        @Override
        public void showFail(int errorCode) {
            binding.processingInclude.loadingView.setVisibility(View.GONE);
            adReady = true;
            isProcessing = false;
        }
    };

    public InstaLookResultFragment() {
    }

    /**
     * While true, another download tap only shows a toast and saves nothing.
     */
    public boolean isSaving= false;
    /**
     * The ids are tested in separate chains, but each id matches only one branch, so a tap does at
     * most one thing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_icon) {
            handleBackPress();
        } else if (view.getId() == R.id.btn_download) {
            try {
                if(isSaving){
                    Toast.makeText(appContext,"Saving",Toast.LENGTH_SHORT).show();
                    return;
                }
                isSaving=true;
                try {
                    JSONObject param = new JSONObject();
                    if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                        param.put("is_pro", "yes");
                    } else {
                        param.put("is_pro", "no");
                    }
                    param.put("name", material.getName());
                    param.put("action_type", "ai_save");
                    EventLogger.logEvent("material", param);
                } catch (Exception e) {

                }
                try {
                    JSONObject param = new JSONObject();
                    if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                        param.put("is_pro", "yes");
                    } else {
                        param.put("is_pro", "no");
                    }
                    param.put("action_type", "save");
                    EventLogger.logEvent("main", param);
                } catch (Exception e) {

                }
                // Saves the current result, which is the last bitmap. A mutable ARGB_8888 copy is
                // drawn on, so the bitmap on screen gets no watermark.
                Bitmap bitmap = resultBitmaps.get(resultBitmaps.size() - 1);
                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The watermark goes into the file only while its icon is still shown, meaning it
                // has not been removed after a purchase.
                if (binding.actionIcon.getVisibility() == View.VISIBLE) {
                    Canvas canvas = new Canvas(copy);
                    drawWatermark(canvas);
                }
                // SaveResultCallback receives the outcome of ImageSaver.save, which writes the
                // copy as a JPEG into the "LookLab" folder under Pictures.
                SaveResultCallback saveResultCallback=new SaveResultCallback(InstaLookResultFragment.this);
                ImageSaver.save(appContext, copy, SaveDIR.PICTURES, "LookLab", Bitmap.CompressFormat.JPEG, saveResultCallback);
            }catch(Exception e){
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.unlock_button) {
            openBilling("processing");
        }
        if (view.getId() == R.id.right_icon) {
            openBilling("main_pro");
        }
        if (view.getId() == R.id.message_text) {
            openBilling("processing_pro");
        } else if (view.getId() == R.id.ad_button) {
            logProPopEvent("ad");
            publishTemplate(material);
            setBottomPanelVisible(false);
        } else if (view.getId() == R.id.subtitle_text) {
            logProPopEvent("other");
            isProcessing = false;
            setBottomPanelVisible(false);
        } else if (view.getId() == R.id.content_layout) {
            openBilling("main_pop");
            setBottomPanelVisible(false);
        }
        // Subscribers can remove the watermark right away. Others go through billingLauncher,
        // whose callback in onCreate hides the watermark after a successful purchase from
        // "main_watermark".
        if (view.getId() == R.id.overlay_icon || view.getId() == R.id.action_icon) {
            if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                binding.overlayIcon.setVisibility(View.GONE);
                binding.actionIcon.setVisibility(View.GONE);
            } else {
                Intent intent = new Intent(appContext, BillingActivity.class);
                intent.putExtra("from_page", "main_watermark");
                billingLauncher.launch(intent);
            }
        }
    }

    /**
     * Draws the action icon's bitmap into the bottom-right corner of the saved image, scaled from
     * on-screen size to bitmap size. Example: a 1080 px bitmap in a 540 px contentLayout gives
     * scale 2, so a 100x40 icon with 24 px padding becomes a 200x80 rect spanning x 832 to 1032
     * and y from height-128 to height-48.
     */
    public final void drawWatermark(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float scale = width * 1f / binding.contentLayout.getWidth();
        int bubbleWidth = (int) (binding.actionIcon.getWidth() * scale);
        int bubbleHeight = (int) (binding.actionIcon.getHeight() * scale);
        int padding = (int) (ScreenUtils.dpToPx(appContext, 8) * scale);
        BitmapDrawable logoDrawable = (BitmapDrawable) binding.actionIcon.getDrawable();
        Bitmap logoBitmap = logoDrawable.getBitmap();
        Paint paint = new Paint();
        Rect destRect = new Rect(width - bubbleWidth - padding,
                height - bubbleHeight - padding,
                width - padding,
                height - padding);
        canvas.drawBitmap(logoBitmap, null, destRect, paint);
    }

    /**
     * Copies the material's request fields into a new AITemplateBean and posts it. The
     * aiTemplateBean observer decides whether a run starts and whether an ad comes first.
     */
    public final void publishTemplate(@NonNull AIEffectBeanMaterial material) {
        AITemplateBean templateBean = new AITemplateBean();
        templateBean.setAi_title(material.getName());
        templateBean.setAi_type(material.getAi_type());
        templateBean.setAi_url(material.getAi_url());
        templateBean.setAi_request_area(material.getAi_request_area());
        templateBean.setGroup_name(material.getGroup_name());
        templateBean.setAi_face_num(material.getAi_face_num());
        viewModel.aiTemplateBean.postValue(templateBean);
    }

    /**
     * Builds the horizontal strip for the group, highlights and scrolls to the starting item, and
     * routes each selection either to a cached result or to ApplyMaterialTask.
     */
    public final void setupMaterialList() {
        binding.itemList.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));
        binding.footerText.setText(effectGroup.getName());
        materialAdapter = new EffectAdapter(effectGroup.getMaterial());
        materialAdapter.setSelectedPosition(groupPosition);
        // material and groupPosition move to the tapped item before its result exists.
        // refreshPreview's rollback branch resets them from the adapter if the result is then
        // dropped.
        materialAdapter.listener = new EffectAdapter.EffectSelectionListener() {
            @Override
            public void onEffectSelected(int groupIndex, int itemIndex, AIEffectBeanMaterial item) {
                // Tapping the already selected item, or any item while one is being applied, does
                // nothing.
                if (materialAdapter.selectedPosition == itemIndex || isProcessing) {
                    return;
                }
                isProcessing = true;
                material = item;
                groupPosition = itemIndex;
                try {
                    JSONObject object = new JSONObject();
                    object.put("is_pro", Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue()) ? "yes" : "no");
                    object.put("name", item.getName());
                    object.put("action_type", "ai_click");
                    EventLogger.logEvent("material", object);
                } catch (Exception ignored) {
                }
                // A result cached for this ai_type is read back; otherwise the effect is applied
                // anew (behind the pro panel for non-subscribers).
                if (new File(ImageCache.getAiLookCacheDir(), item.getAi_type()).exists()) {
                    // A cached result is stored in a file named by ai_type under the look cache
                    // directory. ReadResultListener appends the bitmap it reads, or falls back to
                    // applying the material when the read fails.
                    ImageCache.loadBitmapAsync(item.getAi_type(), new ReadResultListener(InstaLookResultFragment.this, item));
                } else {
                    // Runs at once on the current thread rather than being posted.
                    new ApplyMaterialTask(InstaLookResultFragment.this, item).run();
                }
            }
        };
        // Adds 6 dp only before the first item and after the last, so the strip's outer edges get
        // padding but the gaps between items do not.
        binding.itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                final int position = layoutParams.getViewLayoutPosition();
                int dp = ScreenUtils.dpToPx(appContext, 6);
                if (position==0)
                    outRect.left = dp;
                if (position ==materialAdapter.getItemCount()- 1)
                    outRect.right = dp;
            }
        });
        binding.itemList.setAdapter(materialAdapter);
        binding.itemList.scrollToPosition(groupPosition);
    }

    public final void logProPopEvent(String type) {
        try {
            JSONObject param = new JSONObject();
            param.put("is_pro", "no");
            param.put("action_type", type);
            EventLogger.logEvent("pop_pro", param);
        } catch (Exception e) {

        }
    }

    /**
     * The host must implement MediaResultCallback or attaching fails. The application context kept
     * here is what every later toast, ad manager and Intent in this class uses.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MediaResultCallback) {
            callback = (MediaResultCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement MediaResultCallback");
        }
        appContext = requireContext().getApplicationContext();
    }

    /**
     * Reads the group, the starting position and the material from the arguments and binds to the
     * activity-scoped AIViewModel. That view model is shared, so its LiveData may already hold
     * values when the observers attach.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        effectGroup = (AIEffectGroupBeanMaterial) bundle.getSerializable("group");
        groupPosition = bundle.getInt("ai_in_group_pos", 0);
        material = (AIEffectBeanMaterial) bundle.getSerializable("ai_material");
        viewModel = new ViewModelProvider(requireActivity()).get(AIViewModel.class);
        // Registered in onCreate because ActivityResult launchers must be registered before the
        // fragment starts. Only a successful purchase started from "main_watermark" changes
        // anything, and that change is to hide the watermark.
        billingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        Intent intent = result.getData();
                        String fromPageResult = intent.getStringExtra("from_page");
                        boolean billingResult = intent.getBooleanExtra("billing_result", false);
                        if (billingResult) {
                            if ("main_watermark".equals(fromPageResult)) {
                                binding.actionIcon.setVisibility(View.GONE);
                                binding.overlayIcon.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Ads are preloaded and the interstitial shown only when the flag is exactly FALSE, so a
        // still-unknown status skips them.
        try {
            if(Boolean.FALSE.equals(ToonPlayApplication.isSubscribed.getValue())){
                getRewardAdManager().preload(requireActivity());
                getNativeAdManager().preload(appContext);
                InterstitialAdHelper.showBaseInterstitial(requireActivity());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wires every button to onClick and attaches all observers to the view lifecycle, so they stop
     * when the view is destroyed. It also sizes the preview once the first layout is done.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_instalook_main, container, false);
        binding.executePendingBindings();
        binding.rightIcon.setOnClickListener(this);
        binding.processingInclude.otherButton.setOnClickListener(this);
        binding.closeIcon.setOnClickListener(this);
        binding.processingInclude.adButton.setOnClickListener(this);
        binding.dialogContainer.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);
        binding.messageText.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
        binding.actionIcon.setOnClickListener(this);
        binding.bottomLayout.findViewById(R.id.ad_button).setOnClickListener(this);
        binding.overlayIcon.setOnClickListener(this);
        // A non-subscriber on a free material, or with no material, only gets the other button.
        // Subscribers lose the ad, other and close buttons, and the strip is redrawn.
        ToonPlayApplication.isSubscribed.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPro) {
                if(!isPro&&(material==null||material.getIs_pay()<=0)){
                    binding.processingInclude.otherButton.setVisibility(View.VISIBLE);
                    return;
                }
                if (isPro) {
                    binding.processingInclude.otherButton.setVisibility(View.GONE);
                    binding.processingInclude.adButton.setVisibility(View.GONE);
                    binding.closeIcon.setVisibility(View.GONE);
                    if(materialAdapter!=null){
                        materialAdapter.notifyDataSetChanged();
                    }
                }else{
                    binding.processingInclude.otherButton.setVisibility(View.VISIBLE);
                    binding.processingInclude.adButton.setVisibility(View.VISIBLE);
                    binding.closeIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // A null list is handed to ResultsResetTask on the UI thread. Otherwise the fragment keeps
        // the view model's own list object, so the removals in refreshPreview change the list the
        // view model holds.
        viewModel.aiResults.observe(getViewLifecycleOwner(), new Observer<List<Bitmap>>() {
            @Override
            public void onChanged(List<Bitmap> bitmaps) {
                if (bitmaps == null) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new ResultsResetTask(InstaLookResultFragment.this));
                    }
                } else {
                    resultBitmaps = bitmaps;
                    refreshPreview();
                }
            }
        });
        viewModel.errorResults.observe(getViewLifecycleOwner(), new Observer<AIImageError>() {
            @Override
            public void onChanged(AIImageError aiImageError) {
                if (aiImageError != null) {
                    errorResult = aiImageError;
                    refreshPreview();
                }
            }
        });
        // A success code is ignored, so errorCode only ever holds a failure until the next
        // template clears it.
        viewModel.errorCodeResults.observe(getViewLifecycleOwner(), new Observer<AIImageError.AIImageErrorCode>() {
            @Override
            public void onChanged(AIImageError.AIImageErrorCode errorCodeData) {
                if (errorCodeData != null&&errorCodeData!= AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS) {
                    errorCode = errorCodeData;
                    refreshPreview();
                }
            }
        });
        // A true value always marks processing. A false only matters when a run was in progress,
        // which then triggers refreshPreview. Example: isProcessing false and false delivered, so
        // nothing happens.
        viewModel.processing.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean processing) {
                if (processing != null) {
                    if (isProcessing || processing) {
                        isProcessing = processing;
                        if (!isProcessing) {
                            refreshPreview();
                        }
                    }
                }
            }
        });
        // The first delivery, which may be a value the shared view model already held, is only
        // stored. Later ones clear old errors and start a run only when at least one bitmap
        // exists. Subscribers run at once. Non-subscribers get a reward ad, with both flags
        // cleared so that refreshPreview waits for the ad.
        viewModel.aiTemplateBean.observe(getViewLifecycleOwner(), new Observer<AITemplateBean>() {
            @Override
            public void onChanged(AITemplateBean aiTemplateBean) {
                if (aiTemplateBean != null && templateBean != null) {
                    templateBean = aiTemplateBean;
                    errorCode = null;
                    errorResult = null;
                    if (resultBitmaps != null && resultBitmaps.size() >= 1) {
                        if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                            adReady=true;
                            adRewardEarned=true;
                            binding.processingInclude.loadingView.setVisibility(View.VISIBLE);
                            viewModel.startAI(false, 8);
                        } else {
                            adReady=false;
                            adRewardEarned=false;
                            if(binding.processingInclude.loadingView.getVisibility()!=View.VISIBLE) {
                                binding.processingInclude.loadingView.setVisibility(View.VISIBLE);
                            }
                            getRewardAdManager().show(requireActivity(), 8000L, adCallback);
                        }
                    }
                    return;
                }
                templateBean = aiTemplateBean;
            }
        });
        // The title comes from the starting material, and refreshPreview rewrites it after every
        // shown result. The pro panel starts hidden.
        binding.titleText.setText(material.getName());
        setBottomPanelVisible(false);
        binding.messageText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        try {
            setupMaterialList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject param = new JSONObject();
            if(Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                param.put("is_pro", "yes");
            } else {
                param.put("is_pro", "no");
            }
            param.put("action_type", "main");
            EventLogger.logEvent("main", param);
        } catch (Exception e) {

        }
        // Runs once and then removes itself. Example: with a 1080 px wide screen at 3 px per dp
        // and a 2200 px visible frame, maxPreviewWidth = 1080 - 90 = 990 and maxPreviewHeight =
        // 2200 - 1080*5/4/4.6 (about 293.5) - 405, which is about 1501.
        requireActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    Rect outRect = new Rect();
                    requireActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                    int screenWidth = ScreenUtils.getScreenWidth(appContext);
                    maxPreviewWidth = screenWidth - ScreenUtils.dpToPx(appContext, 15 * 2);
                    maxPreviewHeight = (int) (outRect.bottom - outRect.top - screenWidth * 1f * 5f / 4f / 4.6f - ScreenUtils.dpToPx(appContext, 45 + 45 + 45));
                    requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Results that arrived before the limits were known are fitted here.
                    // refreshPreview skipped them because maxPreviewHeight was still 0.
                    if(resultBitmaps.size()>1) {
                        fitPreviewSize(resultBitmaps);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        return binding.getRoot();
    }

    /**
     * Returns at once while an ad is showing. Otherwise it does its work on the UI thread, and
     * only while the fragment is attached.
     */
    public final void refreshPreview() {
        if (!adReady) {
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<Bitmap> results = resultBitmaps;
                    if (adRewardEarned) {
                        if (isProcessing) {
                            if(binding.processingInclude.loadingView.getVisibility()!=View.VISIBLE) {
                                binding.processingInclude.loadingView.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        if (getActivity() != null) {
                            if (results != null && results.size() > 0) {
                                // A single bitmap shows nothing. From two on, index 0 becomes the
                                // background the first time only, and the last entry is the
                                // result.
                                if (results.size() > 1) {
                                    if (!firstImageLoaded) {
                                        Glide.with(InstaLookResultFragment.this).load(results.get(0)).transform(new RoundedCorners(ScreenUtils.dpToPx(appContext, 10))).into(binding.processingInclude.backgroundImage);
                                        firstImageLoaded = true;
                                    }
                                    if (results.size() == 2) {
                                        if (pendingIndex == -1) {
                                            Glide.with(InstaLookResultFragment.this).load(results.get(results.size() - 1)).transform(new RoundedCorners(ScreenUtils.dpToPx(appContext, 10))).into(binding.leftIcon);
                                            if (materialAdapter != null) {
                                                materialAdapter.setSelectedPosition(groupPosition);
                                            }
                                        }
                                    }
                                    // Example: [source, old, new]. The new result is cached under
                                    // the current material's ai_type on the executor, then the
                                    // loop drops and recycles old and shows new, leaving [source,
                                    // new].
                                    if (results.size() == 3) {
                                        Bitmap result = results.get(results.size() - 1);
                                        String aiType = material.getAi_type();
                                        BitmapSaver saver = new BitmapSaver(aiType, result);
                                        ExecutorHolder.getExecutor().execute(saver);
                                    }
                                    while (results.size() > 2) {
                                        Bitmap removeBitmap = results.remove(1);
                                        Bitmap lastitem = results.get(results.size() - 1);
                                        Glide.with(InstaLookResultFragment.this).load(lastitem).transform(new RoundedCorners(ScreenUtils.dpToPx(appContext, 10))).into(binding.leftIcon);
                                        if (materialAdapter != null) {
                                            materialAdapter.setSelectedPosition(groupPosition);
                                        }
                                        if (removeBitmap != null && !removeBitmap.isRecycled()) {
                                            removeBitmap.recycle();
                                        }
                                    }
                                    binding.titleText.setText(material.getName());
                                    if (maxPreviewHeight > 0) {
                                        fitPreviewSize(results);
                                    }
                                }
                            }
                        }
                        // Reached also after an empty or single-bitmap list. ErrorToastTask toasts
                        // only if an error was recorded.
                        binding.processingInclude.loadingView.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new ErrorToastTask(InstaLookResultFragment.this));
                        }
                    } else {
                        // The reward was not earned. A run still going is cancelled; otherwise,
                        // when no error was recorded, the newest result is dropped and the list is
                        // republished. The dropped run is over: the republished list shows as
                        // earned, under the material the strip still highlights.
                        if (isProcessing) {
                            viewModel.setAIProcessCancel();
                        } else {
                            if (errorCode == null && errorResult == null) {
                                if (results != null && results.size() > 2) {
                                    results.remove(results.size() - 1);
                                }
                            }
                            adRewardEarned = true;
                            if (materialAdapter != null) {
                                groupPosition = materialAdapter.selectedPosition;
                                material = materialAdapter.getMaterial(groupPosition);
                            }
                            // Reposting the list calls the aiResults observer again, which calls
                            // refreshPreview. This time adRewardEarned is true, so the kept result
                            // is shown.
                            viewModel.aiResults.postValue(resultBitmaps);
                        }
                        binding.processingInclude.loadingView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Fits contentLayout to the last bitmap's aspect ratio inside the preview limits. Example:
     * limits 990x1501 (ratio about 1.516). A 1000x1500 bitmap (ratio 1.5) gets 990x1485, and a
     * 1000x2000 bitmap (ratio 2) is height-bound at 1501 with width 750.
     */
    public final void fitPreviewSize(List<Bitmap> results) {
        Bitmap bitmap = results.get(results.size() - 1);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = height * 1f / width;
        float maxRatio = maxPreviewHeight * 1f / maxPreviewWidth;
        if (ratio > maxRatio) {
            binding.contentLayout.getLayoutParams().height = maxPreviewHeight;
            binding.contentLayout.getLayoutParams().width = (int) (maxPreviewHeight * 1f / ratio);
        } else {
            binding.contentLayout.getLayoutParams().width = maxPreviewWidth;
            binding.contentLayout.getLayoutParams().height = (int) (maxPreviewWidth * ratio);
        }
    }

    /**
     * Back closes one layer at a time: first a running job (cancelled, with the reward ad marked
     * closed), then the exit panel, then the pro panel. Only when none is open does it show the
     * exit panel with fresh button listeners.
     */
    public final void handleBackPress() {
        if (binding.processingInclude.loadingView.getVisibility() == View.VISIBLE) {
            binding.processingInclude.loadingView.setVisibility(View.GONE);
            viewModel.setAIProcessCancel();
            isProcessing = false;
            try {
                getRewardAdManager().closed=true;
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (binding.normalBackInclude.panel.getVisibility() == View.VISIBLE) {
            binding.normalBackInclude.panel.setVisibility(View.GONE);
        } else if (binding.bottomLayout.getVisibility() == View.VISIBLE) {
            setBottomPanelVisible(false);
            isProcessing = false;
        } else {
            binding.normalBackInclude.panel.setVisibility(View.VISIBLE);
            binding.normalBackInclude.primaryButton.setOnClickListener(new ProDialogPrimaryListener(InstaLookResultFragment.this));
            binding.normalBackInclude.secondaryButton.setOnClickListener(new ProDialogSecondaryListener(InstaLookResultFragment.this));
        }
    }

    /**
     * Showing animates the panel up to 0 and logs the show. Hiding sets GONE at once, so the 210
     * dp offset is where the next show slides up from.
     */
    public final void setBottomPanelVisible(boolean visible) {
        if (visible) {
            binding.bottomLayout.setVisibility(View.VISIBLE);
            float targetY = 0;
            binding.bottomLayout.animate().translationY(targetY);
            logProPopEvent("show");
        } else {
            float targetY = ScreenUtils.dpToPx(appContext, 210);
            binding.bottomLayout.animate().translationY(targetY);
            binding.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the processing state first. startActivity is used here, so this billing result never
     * reaches billingLauncher's callback.
     */
    public final void openBilling(String fromPage) {
        if (appContext != null) {
            isProcessing = false;
            Intent intent = new Intent(appContext, BillingActivity.class);
            intent.putExtra("from_page", fromPage);
            startActivity(intent);
        }
    }

    @Override
    public final void onBack() {
        this.handleBackPress();
    }

    /**
     * Each call fetches the manager from getInstance under the same fixed key.
     */
    public final NativeAdManager getNativeAdManager() {
        return NativeAdManager.getInstance(appContext, "instalook_native");
    }

    public final AdManager getRewardAdManager() {
        return AdManager.getInstance("instalook_reward");
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
