/*
 * Hosts a crop editor for one image, then runs an AI effect on the cropped area, with a rewarded
 * ad in front of the run for users who are not subscribed. onCreateView configures the overlay and
 * crop views, decodes the argument URI into the crop view, and registers observers on the
 * activity-scoped AIViewModel's results, errors and processing flag, each of which leads into
 * onAiFinished. A click on the root layout cuts the framed area out of the view bitmap into
 * bitmaps, then either opens the bottom upsell panel or calls runAiWithAd, which starts the AI
 * directly or shows the reward ad whose callbacks start it. onAiFinished acts only once adDone is
 * set and, depending on adEarned, hands the newest bitmap to the host through MediaResultCallback
 * or drops it. onAttach runs before the other lifecycle methods and sets the callback and context
 * they use.
 */
package app.pelmezo;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.CropEditorBinding;
import app.lookshare.OnBackListener;
import nativead.NativeAdManager;
import transform.CenterCropTransform;
import analytics.EventLogger;
import util.ExecutorHolder;
import util.ScreenUtils;
import config.RemoteConfig;
import ads.AdManager;
import geometry.RectUtils;
import image.crop.CropFinishListener;
import image.crop.ImageCropper;
import image.cache.BitmapSaver;
import image.cache.CreateDialogStats;

import com.bumptech.glide.Glide;
import com.box.libaitool.activity.AITemplateBean;
import com.box.libaitool.activity.model.AIViewModel;
import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.bramerel.editor.toonplay.cartoonphoto.crop.view.CropImageView;
import com.bramerel.editor.toonplay.cartoonphoto.crop.view.GestureCropImageView;
import com.bramerel.editor.toonplay.cartoonphoto.crop.view.OverlayView;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.aiimage.AIImageError;
import org.json.JSONObject;

public class PelmeZoFragment extends Fragment implements View.OnClickListener, OnBackListener {
    /**
     * Read from the "uri" argument in onCreate; together with material it must be non-null for
     * onCreateView to start the crop and register the observers.
     */
    public Uri imageUri;
    /**
     * From the "ai_material" argument; getIs_pay() > 0 skips the upsell panel and tip views, and
     * its fields fill the AI template posted to the view model.
     */
    public AIEffectBeanMaterial material;
    public CropEditorBinding binding;
    public AIViewModel viewModel;
    public MediaResultCallback callback;
    /**
     * Index 0 holds the cropped input added on the root-layout click; the aiResults observer
     * replaces this list with the view model's, and more than one element means an AI result is
     * present, the newest at the end.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Mirrors the view model's processing flag; while true, onAiFinished only shows the loading
     * view or cancels the job.
     */
    public boolean processing = false;
    /**
     * Set by onAdEarn or for subscribers; decides whether onAiFinished delivers the result or
     * drops it.
     */
    public boolean adEarned = false;
    /**
     * False only while a reward ad is in flight; starts true so that onAiFinished is not blocked
     * when no ad was shown.
     */
    public boolean adDone = true;
    /**
     * The bitmap decoded from imageUri; its size becomes the crop view's maximum result size.
     */
    public Bitmap resultBitmap;

    /**
     * Both error fields are cleared at the start of each runAiWithAd; either one being non-null
     * sends onAiFinished down its error path.
     */
    public AIImageError error;
    public AIImageError.AIImageErrorCode errorCode;
    /**
     * Application context set in onAttach; null before attachment, which openBilling and the
     * root-layout click check.
     */
    public Context context = null;

    /**
     * Resource id of the highlighted ratio button; 0 until onCreateView selects ratio_three, and
     * resetRatioColors treats -1 as none.
     */
    public int selectedRatioId = 0;

    /**
     * Reached from each observer and from the ad-close callback, so it may run several times per
     * AI run. The earned branch delivers the newest bitmap or reports an error; the unearned
     * branch cancels a running job or removes the finished result, so only subscribers and users
     * who earned the reward see output.
     */
    public final void onAiFinished() {
        // Waits while the reward ad is on screen; onAdColse sets adDone and calls this method
        // again, so the result is handled once the ad closes.
        if (!this.adDone) {
            return;
        }
        if (this.adEarned) {
            if (this.getActivity() != null) {
                // The work is posted to the UI thread, since it touches views and calls the host
                // callback.
                this.requireActivity().runOnUiThread(() -> {
                    // While the AI still runs, only the loading view is shown; the processing
                    // observer calls this method again when the flag turns false.
                    if (!PelmeZoFragment.this.processing) {
                        if (this.errorCode == null && this.error == null) {
                            // More than one element means a result exists beyond the crop at index
                            // 0; for [crop, result] the host receives result.
                            if (this.bitmaps != null && this.bitmaps.size() > 1) {
                                // Posting null keeps the stored errors from reaching observers
                                // registered later; the observers here ignore null values.
                                this.viewModel.errorCodeResults.postValue(null);
                                this.viewModel.errorResults.postValue(null);
                                if (this.callback != null) {
                                    this.callback.onBitmapResult(this.bitmaps.get(this.bitmaps.size() - 1));
                                }
                            }
                        } else {
                            if (this.getActivity() != null) {
                                this.requireActivity().runOnUiThread(new ServerErrorToaster(this));
                            }
                        }
                    } else {
                        this.binding.aiProcessingView.loadingView.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            // A running job is cancelled; a finished one has its result removed from the end and
            // the shorter list posted back, so [crop, result] becomes [crop], which the aiResults
            // observer ignores because it needs two elements.
            if (this.processing) {
                this.viewModel.setAIProcessCancel();
            } else {
                if (this.errorCode == null && this.error == null) {
                    if (this.bitmaps != null && this.bitmaps.size() > 1) {
                        this.bitmaps.remove(bitmaps.size() - 1);
                        this.viewModel.aiResults.postValue(this.bitmaps);

                    }
                }
            }

            // In both unearned cases the loading view is hidden.
            if (this.getActivity() != null) {
                this.requireActivity().runOnUiThread(() -> {
                    this.binding.aiProcessingView.loadingView.setVisibility(View.GONE);
                });
            }
        }

    }

    /**
     * Back closes the innermost layer first: a visible loading view (cancelling the AI job and
     * marking the reward ad closed), then the bottom panel, then the activity. Both onBack and the
     * back icon come here.
     */
    public final void handleBack() {
        if (this.binding.aiProcessingView.loadingView.getVisibility() == View.VISIBLE) {
            this.binding.aiProcessingView.loadingView.setVisibility(View.GONE);
            this.viewModel.setAIProcessCancel();
            try {
                // Any exception while marking the shared reward-ad instance closed is printed, and
                // back handling still completes.
                this.getRewardAd().closed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (this.binding.bottomPanel.getVisibility() == View.VISIBLE) {
                this.setBottomPanelVisible(false);
            } else {
                this.requireActivity().finish();
            }

        }
    }

    /**
     * Applies a preset aspect ratio (width / height) to the crop view and moves the highlight from
     * the previous button to the new one; for ratio_two the crop view gets 4 / 3 ≈ 1.33. Selecting
     * the current id again, or an id not listed, changes nothing. Each branch pairs a ratio id
     * with one text view and one icon, and resetRatioColors uses the same pairs, so a change to
     * one method needs the same change in the other.
     */
    public final void selectRatio(int ratioId) {
        if (ratioId == selectedRatioId) {
            return;
        }
        if (ratioId == R.id.ratio_three) {
            binding.cropImageView.setTargetAspectRatio(1);
            // resetRatioColors runs before selectedRatioId is reassigned, so it whitens the
            // previously selected button rather than the new one.
            resetRatioColors(selectedRatioId);
            selectedRatioId = R.id.ratio_three;
            binding.flipText.setTextColor(Color.parseColor("#4740EF"));
            binding.rotateIcon.setColorFilter(Color.parseColor("#4740EF"));
        } else if (ratioId == R.id.ratio_two) {
            binding.cropImageView.setTargetAspectRatio(4f / 3f);
            resetRatioColors(selectedRatioId);
            selectedRatioId = R.id.ratio_two;
            binding.ratioTwoText.setTextColor(Color.parseColor("#4740EF"));
            binding.ratioIcon.setColorFilter(Color.parseColor("#4740EF"));
        } else if (ratioId == R.id.ratio_one) {
            binding.cropImageView.setTargetAspectRatio(3f / 4f);
            resetRatioColors(selectedRatioId);
            selectedRatioId = R.id.ratio_one;
            binding.ratioOneText.setTextColor(Color.parseColor("#4740EF"));
            binding.flipIcon.setColorFilter(Color.parseColor("#4740EF"));
        } else if (ratioId == R.id.ratio_four) {
            binding.cropImageView.setTargetAspectRatio(4f / 5f);
            resetRatioColors(selectedRatioId);
            selectedRatioId = R.id.ratio_four;
            binding.ratioThreeText.setTextColor(Color.parseColor("#4740EF"));
            binding.zoomInIcon.setColorFilter(Color.parseColor("#4740EF"));
        } else if (ratioId == R.id.ratio_five) {
            binding.cropImageView.setTargetAspectRatio(5f / 4f);
            resetRatioColors(selectedRatioId);
            selectedRatioId = R.id.ratio_five;
            binding.ratioFourText.setTextColor(Color.parseColor("#4740EF"));
            binding.zoomOutIcon.setColorFilter(Color.parseColor("#4740EF"));
        } else if (ratioId == R.id.ratio_six) {
            binding.cropImageView.setTargetAspectRatio(9f / 16f);
            resetRatioColors(selectedRatioId);
            selectedRatioId = R.id.ratio_six;
            binding.rotateText.setTextColor(Color.parseColor("#4740EF"));
            binding.resetIcon.setColorFilter(Color.parseColor("#4740EF"));
        }
    }

    /**
     * Logs a pop_pro event for a non-pro user with the given action type; JSON errors are
     * swallowed so logging cannot interrupt the UI flow.
     */
    public final void reportProPopup(String action) {
        try {
            JSONObject json = new JSONObject();
            json.put("is_pro", "no");
            json.put("action_type", action);
            EventLogger.logEvent("pop_pro", json);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the text and icon of the given ratio button to white; -1 and unlisted ids do
     * nothing. Its id-to-view pairs must match those in selectRatio.
     */
    public final void resetRatioColors(int selected) {
        if (selected == -1) {
            return;
        }
        if (selected == R.id.ratio_three) {
            binding.flipText.setTextColor(Color.parseColor("#FFFFFF"));
            binding.rotateIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        } else if (selected == R.id.ratio_two) {
            binding.ratioTwoText.setTextColor(Color.parseColor("#FFFFFF"));
            binding.ratioIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        } else if (selected == R.id.ratio_one) {
            binding.ratioOneText.setTextColor(Color.parseColor("#FFFFFF"));
            binding.flipIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        } else if (selected == R.id.ratio_four) {
            binding.ratioThreeText.setTextColor(Color.parseColor("#FFFFFF"));
            binding.zoomInIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        } else if (selected == R.id.ratio_five) {
            binding.ratioFourText.setTextColor(Color.parseColor("#FFFFFF"));
            binding.zoomOutIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        } else if (selected == R.id.ratio_six) {
            binding.rotateText.setTextColor(Color.parseColor("#FFFFFF"));
            binding.resetIcon.setColorFilter(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Showing resets the translation to 0 and logs a "show" event every time; hiding offsets the
     * panel 180 dp down, converted to pixels with the application context, and marks it GONE, the
     * state handleBack and the done click test.
     */
    public final void setBottomPanelVisible(boolean show) {
        if (show) {
            binding.bottomPanel.setVisibility(View.VISIBLE);
            binding.bottomPanel.animate().translationY(0);
            reportProPopup("show");
        } else {
            binding.bottomPanel.animate().translationY(ScreenUtils.dpToPx(context, 180.0F));
            binding.bottomPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Reward-ad callbacks passed by runAiWithAd; they keep adDone and adEarned in step with the ad
     * so onAiFinished knows when to act and whether to deliver.
     */
    public AdManager.ShowCallback adCallback = new AdManager.ShowCallback() {
        @Override
        public final void showSucc() {
            try {
                getNativeAd().preload(context);
                getRewardAd().preload(requireActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewModel.startAI(false, 8);
        }

        @Override
        public final void showFail(int adId) {
            adDone = true;
            binding.aiProcessingView.loadingView.setVisibility(View.GONE);
        }

        @Override
        public final void onAdTimeOut() {
            adDone = true;
            binding.aiProcessingView.loadingView.setVisibility(View.GONE);
            Toast.makeText(context, "AD loading failed, please try again", Toast.LENGTH_SHORT).show();
            try {
                JSONObject json = new JSONObject();
                json.put("item", "no_show_create");
                json.put("action_type", "reward");
                EventLogger.logEvent("ad_show", json);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onAdColse() {
            PelmeZoFragment.this.adDone = true;
            if (PelmeZoFragment.this.processing) {
                PelmeZoFragment.this.binding.aiProcessingView.loadingView.setVisibility(View.VISIBLE);
            } else {
                PelmeZoFragment.this.onAiFinished();
            }

        }

        @Override
        public final void onAdEarn() {
            PelmeZoFragment.this.adEarned = true;
        }

        @Override
        public final void reloadAd() {
            try {
                JSONObject json = new JSONObject();
                json.put("item", "no_pread_main");
                json.put("action_type", "reward");
                EventLogger.logEvent("ad_show", json);
            } catch (Exception e) {
            }
            binding.aiProcessingView.loadingView.setVisibility(View.VISIBLE);
            try {
                getNativeAd().showAd(requireActivity(), binding.aiProcessingView.adContainer, 6000, R.layout.native_ad_with_able_bg, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Starts an AI run on the cropped bitmap; with bitmaps empty nothing happens. Subscribers skip
     * the ad with both flags set, so onAiFinished delivers directly; others get both flags false
     * until the ad callbacks set them.
     */
    public final void runAiWithAd() {
        // Clearing the previous errors stops onAiFinished from reporting an old failure for this
        // run.
        this.errorCode = null;
        this.error = null;
        if (this.bitmaps != null && this.bitmaps.size() >= 1) {
            if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                adDone = true;
                adEarned = true;
                this.binding.aiProcessingView.loadingView.setVisibility(View.VISIBLE);
                this.viewModel.startAI(false, 8);
            } else {
                adDone = false;
                adEarned = false;

                // The ad timeout in seconds defaults to 8 and is replaced by the remote
                // "create_ad_timeout" value when it parses as an integer; "12" gives 12000 ms
                // passed to show.
                int timeout = 8;
                try {
                    timeout = Integer.parseInt(RemoteConfig.getInstance().getString("create_ad_timeout"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    this.getRewardAd().show(this.requireActivity(), timeout * 1000, adCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the native ad manager under the "instalook_native" key with the application
     * context.
     */
    public final NativeAdManager getNativeAd() {
        return NativeAdManager.getInstance(context, "instalook_native");
    }

    public final AdManager getRewardAd() {
        return AdManager.getInstance("instalook_reward");
    }

    /**
     * Opens the billing screen with the source page as the "from_page" extra; does nothing before
     * onAttach sets context.
     */
    public final void openBilling(String from) {
        if (this.context != null) {
            final Intent intent = new Intent(this.context, BillingActivity.class);
            intent.putExtra("from_page", from);
            startActivity(intent);
        }
    }

    /**
     * The host must implement MediaResultCallback or attaching throws; the application context is
     * stored instead of the activity, so it can be used in methods that run outside the activity's
     * scope.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (!(context instanceof MediaResultCallback)) {
            throw new RuntimeException(context.toString()
                    + " must implement MediaResultCallback");
        }
        this.callback = (MediaResultCallback) context;
        this.context = this.requireContext().getApplicationContext();
    }

    /**
     * One handler for every registered view, dispatched by id. The pro_button check and the
     * message_text, ad_button and pro_unlock_button chain are separate statements after the first
     * chain and are tested on every click.
     */
    @Override
    public final void onClick(@NonNull View v) {
        if (v.getId() == R.id.ratio_three) {
            selectRatio(R.id.ratio_three);
        } else if (v.getId() == R.id.ratio_two) {
            selectRatio(R.id.ratio_two);
        } else if (v.getId() == R.id.ratio_one) {
            selectRatio(R.id.ratio_one);
        } else if (v.getId() == R.id.ratio_five) {
            selectRatio(R.id.ratio_five);
        } else if (v.getId() == R.id.ratio_four) {
            selectRatio(R.id.ratio_four);
        } else if (v.getId() == R.id.ratio_six) {
            selectRatio(R.id.ratio_six);
        } else if (v.getId() == R.id.done_icon) {
            // Done acts only while the upsell panel is open: it starts the ad-gated run and closes
            // the panel.
            if (this.binding.bottomPanel.getVisibility() == View.VISIBLE) {
                this.reportProPopup("other");
                this.runAiWithAd();
                this.setBottomPanelVisible(false);
            }
        } else if (v.getId() == R.id.root_layout) {
            if (this.context != null) {
                if (this.bitmaps.size() == 0) {
                    // Cut the area inside the crop frame out of the displayed bitmap
                    GestureCropImageView cropView = this.binding.cropImageView;
                    Bitmap selectedBitmap;
                    try {
                        // Pending settle and zoom runnables are removed and the image is wrapped
                        // to the crop bounds first, so the corners and scale read next describe a
                        // settled image.
                        cropView.removeCallbacks(cropView.wrapCropBoundsRunnable);
                        cropView.removeCallbacks(cropView.zoomImageRunnable);
                        cropView.setImageToWrapCropBounds(false);
                        Bitmap viewBitmap = cropView.getViewBitmap();
                        RectF imageRect = RectUtils.toBoundingRect(cropView.currentImageCorners);
                        float currentScale = cropView.getCurrentScale();
                        cropView.getCurrentAngle();
                        // When maximum result sizes are set and the crop in bitmap pixels is
                        // larger, the whole bitmap is shrunk by the smaller of the two ratios and
                        // the scale divided by it. Example: max 1000×1000, crop 2000×1000 gives
                        // scale 0.5, so a view scale of 2 becomes 4.
                        if (cropView.maxResultImageSizeX > 0 && cropView.maxResultImageSizeY > 0) {
                            float cropWidth = cropView.cropRect.width() / currentScale;
                            float cropHeight = cropView.cropRect.height() / currentScale;
                            float maxWidth = cropView.maxResultImageSizeX;
                            if (cropWidth > maxWidth || cropHeight > cropView.maxResultImageSizeY) {
                                float scale = Math.min(maxWidth / cropWidth, cropView.maxResultImageSizeY / cropHeight);
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(viewBitmap,
                                        Math.round(cropView.getViewBitmap().getWidth() * scale),
                                        Math.round(cropView.getViewBitmap().getHeight() * scale), false);
                                // createScaledBitmap may return the source itself; only a new
                                // bitmap lets the original be recycled.
                                if (viewBitmap != scaledBitmap) {
                                    viewBitmap.recycle();
                                }
                                viewBitmap = scaledBitmap;
                                currentScale /= scale;
                            }
                        }
                        // View offsets are divided by the current scale to get bitmap pixels (of the
                        // downscaled bitmap, if it was). Example: crop left 300, image left 100,
                        // scale 0.5 gives x = 400.
                        selectedBitmap = Bitmap.createBitmap(viewBitmap,
                                Math.round((cropView.cropRect.left - imageRect.left) / currentScale),
                                Math.round((cropView.cropRect.top - imageRect.top) / currentScale),
                                Math.round(cropView.cropRect.width() / currentScale),
                                Math.round(cropView.cropRect.height() / currentScale));
                        // createBitmap can return the source when the region covers the whole
                        // bitmap; a mutable ARGB_8888 copy then keeps the crop separate from the
                        // view's bitmap.
                        if (selectedBitmap == viewBitmap) {
                            selectedBitmap = viewBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        }
                    } catch (Exception e) {
                        // Any failure leaves no crop; the panel and run steps below still execute.
                        selectedBitmap = null;
                    }
                    if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
                        this.bitmaps.add(selectedBitmap);
                        // A one-element list is set directly; the aiResults observer ignores lists
                        // shorter than two, so this does not trigger onAiFinished.
                        this.viewModel.aiResults.setValue(bitmaps);
                        // The crop also appears in the processing view's result image, loaded
                        // through a transform built with 10 dp in pixels.
                        Glide.with(this.getActivity()).load(this.bitmaps.get(0)).transform(new CenterCropTransform(ScreenUtils.dpToPx(this.context, 10.0F))).into(this.binding.aiProcessingView.resultImage);
                    }
                }
                // Non-subscribers on a free material (no material or is_pay ≤ 0) get the upsell
                // panel first, whose ad or done button starts the run; everyone else goes straight
                // to runAiWithAd. A null subscription value also takes the else branch.
                if (Boolean.FALSE.equals(ToonPlayApplication.isSubscribed.getValue()) && (this.material == null || this.material.getIs_pay() <= 0)) {
                    CreateDialogStats.incrementShowCount(this.context);
                    this.setBottomPanelVisible(true);

                } else {
                    this.runAiWithAd();
                }
                // The click count rises on every create click, the show count only when the panel
                // opens.
                CreateDialogStats.incrementClickCount(this.context);
                // 上报
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                        jsonObject.put("is_pro", "yes");
                    } else {
                        jsonObject.put("is_pro", "no");
                    }
                    jsonObject.put("action_type", "click_create");
                    EventLogger.logEvent("main", jsonObject);
                } catch (Exception e) {
                }

            }
        } else if (v.getId() == R.id.back_icon) {
            this.handleBack();
        } else if (v.getId() == R.id.unlock_button) {
            this.openBilling("processing");
        }
        if (v.getId() == R.id.pro_button) {
            this.openBilling("create_pro");
        }
        if (v.getId() == R.id.message_text) {
            this.openBilling("process_pro");
        } else if (v.getId() == R.id.ad_button) {
            this.reportProPopup("ad");
            this.runAiWithAd();
            this.setBottomPanelVisible(false);
        } else if (v.getId() == R.id.pro_unlock_button) {
            this.openBilling("create_pop");
            this.setBottomPanelVisible(false);
        }
    }

    /**
     * Needs non-null arguments. The view model comes from the activity's store, so the fragment
     * shares AI state with its host; ads are preloaded only when the subscription value is exactly
     * false.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.imageUri = bundle.getParcelable("uri");
        this.material = (AIEffectBeanMaterial) bundle.getSerializable("ai_material");
        this.viewModel = new ViewModelProvider(requireActivity()).get(AIViewModel.class);
        try {
            if (Boolean.FALSE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                this.getRewardAd().preload(requireActivity());
                this.getNativeAd().preload(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_instalook_create, container, false);
        this.binding.executePendingBindings();
        this.binding.rootLayout.setOnClickListener(this);
        this.binding.toolbarPanel.setOnClickListener(this);
        this.binding.aiProcessingView.proButton.setOnClickListener(this);
        this.binding.doneIcon.setOnClickListener(this);
        this.binding.aiProcessingView.unlockButton.setOnClickListener(this);
        this.binding.titleText.setOnClickListener(this);
        this.binding.hintText.setOnClickListener(this);
        this.binding.backIcon.setOnClickListener(this);
        // The array is recycled once the reads are done.
        TypedArray attributes = this.context.obtainStyledAttributes(R.styleable.CropOverlay);
        OverlayView overlayView = this.binding.overlayView;
        overlayView.freestyleCropEnabled = attributes.getBoolean(R.styleable.CropOverlay_ucrop_freestyle_crop_enabled, false);
        overlayView.dimmedColor = attributes.getColor(R.styleable.CropOverlay_ucrop_dimmed_color, overlayView.getResources().getColor(R.color.ucrop_color_default_dimmed));
        overlayView.dimmedPaint.setColor(overlayView.dimmedColor);
        overlayView.dimmedPaint.setStyle(Paint.Style.STROKE);
        overlayView.dimmedPaint.setStrokeWidth(1);
        int cropFrameStrokeSize = attributes.getDimensionPixelSize(R.styleable.CropOverlay_ucrop_frame_stroke_size, overlayView.getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
        int cropFrameColor = attributes.getColor(R.styleable.CropOverlay_ucrop_frame_color, overlayView.getResources().getColor(R.color.ucrop_color_default_crop_frame));
        overlayView.framePaint.setStrokeWidth(cropFrameStrokeSize);
        overlayView.framePaint.setColor(cropFrameColor);
        overlayView.framePaint.setStyle(Paint.Style.STROKE);
        overlayView.cornerPaint.setStrokeWidth(cropFrameStrokeSize * 3);
        overlayView.cornerPaint.setColor(cropFrameColor);
        overlayView.cornerPaint.setStyle(Paint.Style.STROKE);
        overlayView.showCropFrame = attributes.getBoolean(R.styleable.CropOverlay_ucrop_show_frame, true);
        int cropGridStrokeSize = attributes.getDimensionPixelSize(R.styleable.CropOverlay_ucrop_grid_stroke_size, overlayView.getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width));
        int cropGridColor = attributes.getColor(R.styleable.CropOverlay_ucrop_grid_color, overlayView.getResources().getColor(R.color.ucrop_color_default_crop_grid));
        overlayView.gridPaint.setStrokeWidth(cropGridStrokeSize);
        overlayView.gridPaint.setColor(cropGridColor);
        overlayView.gridRowCount = attributes.getInt(R.styleable.CropOverlay_ucrop_grid_row_count, 2);
        overlayView.gridColumnCount = attributes.getInt(R.styleable.CropOverlay_ucrop_grid_column_count, 2);
        overlayView.showCropGrid = attributes.getBoolean(R.styleable.CropOverlay_ucrop_show_grid, true);
        CropImageView cropView = this.binding.cropImageView;
        // The stored ratio is x / y from the absolute attribute values, e.g. 16 and 9 give about
        // 1.78; if either is 0, the default, 0 is stored.
        float aspectRatioX = Math.abs(attributes.getFloat(R.styleable.CropOverlay_ucrop_aspect_ratio_x, 0));
        float aspectRatioY = Math.abs(attributes.getFloat(R.styleable.CropOverlay_ucrop_aspect_ratio_y, 0));
        if (aspectRatioX != 0 && aspectRatioY != 0) {
            cropView.targetAspectRatio = aspectRatioX / aspectRatioY;
        } else {
            cropView.targetAspectRatio = 0;
        }
        attributes.recycle();
        this.binding.cropImageView.setCropBoundsChangeListener(new CropBoundsListener(this));
        this.binding.overlayView.setOverlayViewChangeListener(new OverlayChangeListener(this));
        this.binding.rotateIcon.setOnClickListener(this);
        this.binding.ratioIcon.setOnClickListener(this);
        this.binding.flipIcon.setOnClickListener(this);
        this.binding.zoomInIcon.setOnClickListener(this);
        this.binding.zoomOutIcon.setOnClickListener(this);
        this.binding.resetIcon.setOnClickListener(this);
        // Initial highlight for ratio_three, which matches the 1:1 ratio onBitmapCropFinish
        // applies once the image is decoded.
        selectedRatioId = R.id.ratio_three;
        binding.flipText.setTextColor(Color.parseColor("#4740EF"));
        binding.rotateIcon.setColorFilter(Color.parseColor("#4740EF"));
        // The setters below give the overlay fixed freestyle, dimmed, frame and grid values after
        // the attribute reads above.
        this.binding.cropImageView.setMaxBitmapSize(0);
        this.binding.cropImageView.setMaxScaleMultiplier(10.0f);
        this.binding.cropImageView.setImageToWrapCropBoundsAnimDuration(500);
        this.binding.overlayView.setFreestyleCropEnabled(false);
        this.binding.overlayView.setDimmedColor(this.getResources().getColor(R.color.ucrop_color_default_dimmed));
        this.binding.overlayView.setCircleDimmedLayer(false);
        this.binding.overlayView.setShowCropFrame(true);
        this.binding.overlayView.setCropFrameColor(this.getResources().getColor(R.color.ucrop_color_default_crop_frame));
        this.binding.overlayView.setCropFrameStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
        this.binding.overlayView.setShowCropGrid(true);
        this.binding.overlayView.setCropGridRowCount(2);
        this.binding.overlayView.setCropGridColumnCount(2);
        this.binding.overlayView.setCropGridColor(this.getResources().getColor(R.color.ucrop_color_default_crop_grid));
        this.binding.overlayView.setCropGridStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width));
        this.binding.cropImageView.setScaleEnabled(true);
        this.binding.cropImageView.setRotateEnabled(false);
        // Decoding, the AI template and all observers are set up only when both the URI and
        // material are present.
        if (this.imageUri != null && this.material != null) {
            // ImageCropper decodes the URI with 1920 as its size argument; a null or recycled
            // bitmap finishes the activity, otherwise its size caps the root-layout crop and the
            // ratio resets to 1.
            ImageCropper.startCrop(context, this.imageUri, 1920, new CropFinishListener() {
                @Override
                public final void onBitmapCropFinish(Bitmap bitmap) {
                    resultBitmap = bitmap;
                    if (resultBitmap != null && !resultBitmap.isRecycled()) {
                        int width = resultBitmap.getWidth();
                        int height = resultBitmap.getHeight();
                        binding.cropImageView.setMaxResultImageSizeX(width);
                        binding.cropImageView.setMaxResultImageSizeY(height);
                        binding.cropImageView.setCropBitmap(resultBitmap);
                        binding.cropImageView.setTargetAspectRatio(1f);
                    } else {
                        requireActivity().finish();
                    }
                }
            });

            // The template copies the material's title, type, URL, request area, group and face
            // count and is posted for the AI run.
            AITemplateBean aiImageBean = new AITemplateBean();
            aiImageBean.setAi_title(this.material.getName());
            aiImageBean.setAi_type(this.material.getAi_type());
            aiImageBean.setAi_url(this.material.getAi_url());
            aiImageBean.setAi_request_area(this.material.getAi_request_area());
            aiImageBean.setGroup_name(this.material.getGroup_name());
            aiImageBean.setAi_face_num(this.material.getAi_face_num());
            this.viewModel.aiTemplateBean.postValue(aiImageBean);
            this.setBottomPanelVisible(false);
            this.binding.hintText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Free materials for non-subscribers show the tip, reset text, pro, done and unlock
            // views. Otherwise the tip and reset text hide; subscribers also lose the pro, done
            // and unlock views, while non-subscribers on a paid material keep the pro button.
            ToonPlayApplication.isSubscribed.observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public final void onChanged(Boolean isSubscribed) {
                    if (!isSubscribed && (PelmeZoFragment.this.material == null || PelmeZoFragment.this.material.getIs_pay() <= 0)) {
                        PelmeZoFragment.this.binding.proTipLayout.setVisibility(View.VISIBLE);
                        PelmeZoFragment.this.binding.resetText.setVisibility(View.VISIBLE);
                        PelmeZoFragment.this.binding.aiProcessingView.proButton.setVisibility(View.VISIBLE);
                        PelmeZoFragment.this.binding.doneIcon.setVisibility(View.VISIBLE);
                        PelmeZoFragment.this.binding.aiProcessingView.unlockButton.setVisibility(View.VISIBLE);
                    } else {
                        PelmeZoFragment.this.binding.proTipLayout.setVisibility(View.GONE);
                        PelmeZoFragment.this.binding.resetText.setVisibility(View.GONE);
                        if (isSubscribed) {
                            PelmeZoFragment.this.binding.aiProcessingView.proButton.setVisibility(View.GONE);
                            PelmeZoFragment.this.binding.doneIcon.setVisibility(View.GONE);
                            PelmeZoFragment.this.binding.aiProcessingView.unlockButton.setVisibility(View.GONE);
                        } else {
                            PelmeZoFragment.this.binding.aiProcessingView.proButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Adopts the view model's list once it holds a result; when the first result arrives
            // (size 2) it is also saved on a background executor with the material's AI type.
            this.viewModel.aiResults.observe(this.getViewLifecycleOwner(), new Observer<List<Bitmap>>() {
                @Override
                public final void onChanged(List<Bitmap> results) {
                    if (results != null && results.size() > 1) {
                        bitmaps = results;
                        if (bitmaps.size() == 2) {
                            Bitmap lastBitmap = bitmaps.get(bitmaps.size() - 1);
                            ExecutorHolder.getExecutor().execute(new BitmapSaver(material.getAi_type(), lastBitmap));
                        }
                        onAiFinished();
                    }
                }
            });
            // Null values, such as those posted when a result is delivered, are ignored; anything
            // else is stored for onAiFinished.
            this.viewModel.errorResults.observe(this.getViewLifecycleOwner(), new Observer<AIImageError>() {
                @Override
                public final void onChanged(AIImageError value) {
                    if (value != null) {
                        PelmeZoFragment.this.error = value;
                        PelmeZoFragment.this.onAiFinished();
                    }
                }
            });
            // A success code is ignored, so only real failure codes reach the error path.
            this.viewModel.errorCodeResults.observe(this.getViewLifecycleOwner(), new Observer<AIImageError.AIImageErrorCode>() {
                @Override
                public final void onChanged(AIImageError.AIImageErrorCode value) {
                    if (value != null && value != AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS) {
                        PelmeZoFragment.this.errorCode = value;
                        PelmeZoFragment.this.onAiFinished();
                    }
                }
            });
            // Keeps the local flag in step; the switch to false is the signal that lets
            // onAiFinished handle a finished run.
            this.viewModel.processing.observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public final void onChanged(Boolean processing) {
                    if (processing != null) {
                        PelmeZoFragment.this.processing = processing;
                        if (!PelmeZoFragment.this.processing) {
                            PelmeZoFragment.this.onAiFinished();
                        }
                    }
                }
            });
        }
        // Logs a "create" event with the subscription state each time the view is created.
        try {
            JSONObject json = new JSONObject();
            if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                json.put("is_pro", "yes");
            } else {
                json.put("is_pro", "no");
            }
            json.put("action_type", "create");
            EventLogger.logEvent("main", json);
        } catch (Exception e) {
        }
        return this.binding.getRoot();
    }

    /**
     * System back presses use the same layered handling as the back icon.
     */
    @Override
    public final void onBack() {
        this.handleBack();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
