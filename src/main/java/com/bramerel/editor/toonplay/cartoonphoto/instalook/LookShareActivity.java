/*
 * Shows a finished image with share targets and, when hasTag is set, a title action. onCreate
 * reads uri, hasTag and ai_type from the intent, loads a preview bitmap from the media store,
 * wires the buttons and records the visible height once after the first layout. Tapping the title
 * reloads an image for ai_type and saves it for subscribers, and starts billing through
 * billingLauncher for everyone else. Tapping the preview toggles a zoom that uses the recorded
 * height. previewBitmap belongs to this activity and is recycled when replaced and in onDestroy.
 */
package com.bramerel.editor.toonplay.cartoonphoto.instalook;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;

import app.common.AdShowPolicy;
import app.databinding.FrameStackBinding;
import app.lookshare.BackButtonListener;
import app.lookshare.SaveResultListener;
import app.lookshare.WatermarkBillingHandler;
import app.rate.RatePrompt;

import com.bramerel.editor.toonplay.cartoonphoto.MainActivity;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.bramerel.editor.toonplay.cartoonphoto.share.AppShareUtil;
import com.bramerel.suit.effecter.tasks.PicReadProcess;
import com.bramerel.editor.toonplay.cartoonphoto.R;

import base.BaseActivity;

import image.cache.ImageCache;

import saver.ImageSaver;

import sharing.ShareIntentHelper;

import analytics.EventLogger;

import util.ScreenUtils;

import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.json.JSONObject;

public class LookShareActivity extends BaseActivity implements View.OnClickListener {

    public Uri imageUri;
    public Context appContext;
    public Bitmap previewBitmap;
    public boolean hasTag = false;
    /**
     * Remains 0 until the first global layout, and while it is 0 the zoom branch of onClick does
     * nothing.
     */
    public int displayHeight = 0;
    public int statusBarHeight = 0;
    public FrameStackBinding binding;
    public String aiType;
    public ActivityResultLauncher<Intent> billingLauncher;

    /**
     * Logs a share click for one target. is_pro is "yes" only for a true LiveData value.
     * Exceptions are swallowed.
     */
    public final void reportShare(String social) {
        try {
            JSONObject args = new JSONObject();
            Boolean val = ToonPlayApplication.isSubscribed.getValue();
            if (val != null && val) {
                args.put("is_pro", "yes");
            } else {
                args.put("is_pro", "no");
            }
            args.put("social", social);
            args.put("item", "social");
            args.put("action_type", "click");
            EventLogger.logEvent("share", args);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_watermark);
        this.appContext = this.getApplicationContext();
        Intent inputIntent = this.getIntent();
        imageUri = inputIntent.getParcelableExtra("uri");
        this.hasTag = inputIntent.getBooleanExtra("hasTag", false);
        this.aiType = inputIntent.getStringExtra("ai_type");
        // With no URI the activity finishes and skips all setup, so no listeners and no layout
        // listener are added.
        if (imageUri == null) {
            finish();
        } else {
            try {
                // A failed load only shows a toast. Setup continues with a null previewBitmap,
                // which the image check below covers.
                previewBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(appContext,
                        "Sorry for not correct show preview picture",
                        Toast.LENGTH_LONG).show();
            }
            // Each share target has its own listener class below; back uses BackButtonListener
            // with this activity.
            findViewById(R.id.button_back).setOnClickListener(new BackButtonListener(this));
            findViewById(R.id.share_home).setOnClickListener(new HomeClickListener());
            findViewById(R.id.share_instagram).setOnClickListener(new InstagramShareListener());
            findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareListener());
            findViewById(R.id.share_twitter).setOnClickListener(new TwitterShareListener());
            findViewById(R.id.share_more).setOnClickListener(new MoreShareListener());
            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                binding.badgeIcon.setImageBitmap(previewBitmap);
            }

            binding.badgeIcon.setOnClickListener(this);
            // titleText is shown only when hasTag is set. Its taps, like the preview's, reach
            // onClick on this activity.
            if (hasTag) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setOnClickListener(this);
                // Registration happens in onCreate because the Activity Result API throws if it is
                // registered after the activity reaches STARTED.
                billingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WatermarkBillingHandler(this));
            } else {
                binding.titleText.setVisibility(View.GONE);
            }
            // Each time the screen is created with an image, the rate prompt check runs and
            // AdShowPolicy's save count goes up.
            RatePrompt.showRateIfNeeded(this);
            AdShowPolicy.incrementSaveCount(appContext);

            try {
                // Logs that the share screen was shown, with the same is_pro rule as reportShare.
                JSONObject args = new JSONObject();
                Boolean val = ToonPlayApplication.isSubscribed.getValue();
                if (val != null && val) {
                    args.put("is_pro", "yes");
                } else {
                    args.put("is_pro", "no");
                }
                args.put("action_type", "show");
                EventLogger.logEvent("share", args);
            } catch (Exception ex) {
            }
            final View root = this.getWindow().getDecorView();

            // The listener removes itself after its first run, so the values are captured once.
            // displayHeight is the visible frame height; for example, top 80 and bottom 1680 give
            // 1600.
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    try {
                        Rect ret = new Rect();
                        statusBarHeight = ScreenUtils.getStatusBarHeight(appContext);
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(ret);
                        displayHeight = ret.bottom - ret.top;
                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * super handles back first, normally finishing the activity, and the click is logged
     * afterwards.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        try {
            JSONObject args = new JSONObject();
            Boolean val = ToonPlayApplication.isSubscribed.getValue();
            if (val != null && val) {
                args.put("is_pro", "yes");
            } else {
                args.put("is_pro", "no");
            }
            args.put("item", "back");
            args.put("action_type", "click");
            EventLogger.logEvent("share", args);
        } catch (Exception ex) {
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_text) {
            // Only an explicit true counts as subscribed; null or false goes to the billing
            // branch.
            if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                this.showProcessDialog();
                // The process dialog stays up until one of the two callbacks dismisses it.
                ImageCache.loadBitmapAsync(this.aiType, new PicReadProcess.ReadListener() {
                    @Override
                    public final void onReadSuc(final Bitmap result) {
                        try {
                            // runOnUiThread posts the view work to the main thread, where views
                            // must be changed.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    binding.badgeIcon.setImageBitmap(result);
                                    // The old bitmap is recycled only if it is a different object,
                                    // since recycling the one just set on the view would break it.
                                    // The new bitmap then becomes previewBitmap, is saved as a
                                    // JPEG under Pictures in LookLab, and the title is hidden.
                                    if (previewBitmap != null && previewBitmap != result) {
                                        previewBitmap.recycle();
                                    }
                                    previewBitmap = result;
                                    ImageSaver.save(appContext, previewBitmap, SaveDIR.PICTURES, "LookLab", Bitmap.CompressFormat.JPEG, new SaveResultListener(LookShareActivity.this));
                                    dismissProcessDialog();
                                    binding.titleText.setVisibility(View.GONE);
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public final void onReadFail(Exception e) {
                        // On failure only the dialog closes; the title stays visible so the tap
                        // can be tried again.
                        dismissProcessDialog();
                    }
                });

            } else {
                // billingLauncher exists only when hasTag was set. The billing result goes to
                // WatermarkBillingHandler.
                if (this.billingLauncher != null && this.appContext != null) {
                    Intent intent = new Intent(this.appContext, BillingActivity.class);
                    intent.putExtra("from_page", "share_remove_watermark");
                    this.billingLauncher.launch(intent);
                }
            }
        } else if (id == R.id.badge_icon) {
            try {
                // The selected state tracks the zoom. A tap on a selected, zoomed preview animates
                // scale back to 1 and offset back to 0.
                if (v.isSelected()) {
                    binding.badgeIcon.setSelected(false);
                    binding.badgeIcon.animate().scaleX(1.0f);
                    binding.badgeIcon.animate().scaleY(1.0f);
                    binding.badgeIcon.animate().translationY(0.0f);
                } else {
                    if (displayHeight <= 0) {
                        return;
                    }
                    // Scale the preview up so it fills the visible window
                    int width = previewBitmap.getWidth();
                    int height = previewBitmap.getHeight();
                    // The bitmap is fitted into half the window's height by three quarters of the
                    // screen's width. Example: displayHeight 1600 and a 1000 px screen give
                    // maxHeight 800 and maxWidth 750. A 1000x1000 bitmap has ratio 1, which is not
                    // above 800/750, so targetHeight becomes 750 and targetWidth stays 750. Then sX
                    // is 1000/750 ≈ 1.33 and sY is 1600/750 ≈ 2.13.
                    int screenWidth = ScreenUtils.getScreenWidth(appContext);
                    float ratio = height * 1.0f / width;
                    float maxHeight = displayHeight * 0.5f;
                    float maxWidth = screenWidth * 0.75f;
                    int targetHeight = (int) maxHeight;
                    int targetWidth = (int) maxWidth;
                    if (ratio > (maxHeight / maxWidth)) {
                        targetWidth = (int) (targetHeight * 1.0f / ratio);
                    } else {
                        targetHeight = (int) (targetWidth * ratio);
                    }
                    float sX = (screenWidth * 1.0f / targetWidth);
                    float sY = (displayHeight * 1.0f / targetHeight);
                    // s is the smaller of sX and sY, so the scaled preview fits both the width and
                    // the height. In the example above, s is 1.33.
                    float s = sX;
                    if (sX > sY) {
                        s = sY;
                    }
                    binding.badgeIcon.animate().scaleX(s);
                    binding.badgeIcon.animate().scaleY(s);
                    // Shifts the preview down by 17% of the visible height minus 10 dp; for a
                    // height of 1600 that is 272 px less 10 dp.
                    binding.badgeIcon.animate().translationY(displayHeight * 0.17f - ScreenUtils.dp2px(appContext, 10.0f));
                    binding.badgeIcon.setSelected(true);
                }
            } catch (Exception e) {
                //not much to do
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The view lets go of its bitmap before the recycle, so it does not draw a recycled one.
        this.binding.badgeIcon.setImageBitmap(null);
        if (this.previewBitmap != null && !previewBitmap.isRecycled()) {
            this.previewBitmap.recycle();
        }
        this.previewBitmap = null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed here. false is returned for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LookShareActivity.this.onBackPressed();
        }
        return false;
    }

    /**
     * Puts #LookLab on the clipboard; every share listener below calls this before sharing.
     */
    public final void copyHashtag() {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", "#LookLab");
        clipboard.setPrimaryClip(clip);
    }

    public final class HomeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            try {
                JSONObject args = new JSONObject();
                Boolean val = ToonPlayApplication.isSubscribed.getValue();
                if (val != null && val) {
                    args.put("is_pro", "yes");
                } else {
                    args.put("is_pro", "no");
                }
                args.put("item", "home");
                args.put("action_type", "click");
                EventLogger.logEvent("share", args);
            } catch (Exception ex) {
            }
            // If MainActivity is already in the task, CLEAR_TOP closes the activities above it,
            // this screen included. backhome is set to true.
            if (LookShareActivity.this.appContext != null) {
                Intent intent = new Intent(LookShareActivity.this.appContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("backhome", true);
                LookShareActivity.this.startActivity(intent);
            }

        }

    }

    public final class InstagramShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            reportShare("ins");
            copyHashtag();
            // Instagram and Facebook go through AppShareUtil as an image share aimed at their
            // packages. Twitter and More use ShareIntentHelper, with More passing a null package
            // and empty text.
            AppShareUtil.getInstance(appContext).shareToPackage(imageUri, "com.instagram.android",
                    AppShareUtil.ShareTypeEnum.Image);
        }
    }

    public final class FacebookShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {

            reportShare("facebook");
            copyHashtag();
            AppShareUtil.getInstance(appContext).shareToPackage(imageUri, "com.facebook.katana",
                    AppShareUtil.ShareTypeEnum.Image);
        }

    }

    public final class TwitterShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {

            reportShare("twitter");
            copyHashtag();
            // Twitter passes #InstaBox as the share text, while the clipboard holds #LookLab.
            ShareIntentHelper.shareImage(LookShareActivity.this, "com.twitter.android", "shareTwitter", "#InstaBox", imageUri);
        }
    }

    public final class MoreShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            reportShare("more");
            copyHashtag();
            ShareIntentHelper.shareImage(LookShareActivity.this, null, "share", "", imageUri);
        }
    }
}
