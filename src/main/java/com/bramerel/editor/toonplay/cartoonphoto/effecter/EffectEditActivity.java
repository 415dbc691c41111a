/*
 * Effect editor screen for the cut-photo flow, adding this app's ads, subscription and tracking to
 * AIEffecterActivity. onCreate shows or loads a banner for users not known to be subscribed. It
 * also wires the watch-ad dialog's button to open BillingActivity with request code 1044499, and a
 * successful purchase result marks the save tag as VIP and saves the image. The ad accessors and
 * isVipRes return null or false once subscription is true. Saving goes through getShareAct, which
 * writes a JPEG and opens ShareActivity when a URI comes back; adding a photo opens
 * CutPhotoSelector in result mode, and manual adjusting uses BoxAiAdjustManualActivity.
 */
package com.bramerel.editor.toonplay.cartoonphoto.effecter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.events.ReloadingShowListener;
import app.events.InterstitialAdHelper;
import app.common.AnalyticsLogger;
import banner.BannerAd;
import banner.BannerAdManager;
import banner.BannerLoadCallback;
import banner.BannerLoadTask;
import banner.BannerShowTask;
import util.ScreenUtils;
import util.ExecutorHolder;
import ads.interstitial.InterstitialManager;
import nativead.NativeAdManager;
import app.rate.RateCounter;
import ads.AdManager;
import saver.ImageSaveCallback;
import saver.ImageSaver;
import usage.UsageTracker;

import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.activity.AIEffecterActivity;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;

import java.util.LinkedList;

import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

public class EffectEditActivity extends AIEffecterActivity {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any RESULT_OK billing result with data returns here, purchased or not; all other
        // results, including request 5170 from addItemClick, fall through to
        // super.onActivityResult.
        if (requestCode == 1044499 && resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("billing_result", false)) {
                save_res_tag.setImageResource(R.drawable.vip_tag);
                if (watchAdDialog.isShowing()) {
                    watchAdDialog.hide();
                }
                // isVip is passed as false, so this save counts toward the usage and Flurry save
                // tracking in getShareAct.
                getShareAct(getSaveBitmap(), false);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved thumbnails are sized to 70% of the screen width; for example, a 1080-pixel-wide
        // screen gives (int)(1080 * 0.7) = 756.
        savedThumbWidth = (int) ((double) ScreenUtils.getScreenWidth(this) * 0.7d);

        FrameLayout bannerFrame = findViewById(R.id.fl_banner);
        // 当用户未订阅时，展示广告
        if (ToonPlayApplication.isSubscribed.getValue() == null || !ToonPlayApplication.isSubscribed.getValue()) {
            BannerAdManager bannerAdManager = BannerAdManager.getInstance();
            BannerAdManager.ShowRequest showRequest = bannerAdManager.new ShowRequest();
            showRequest.delay = 0L;
            showRequest.listener = bannerAdManager.new ShowListener();
            boolean loading = bannerAdManager.loading;
            // While a banner load is already in progress, this block does nothing.
            if (!loading) {
                BannerAd loadedAd = bannerAdManager.loadedAd;
                // 已有加载好的广告时直接展示，否则开始加载
                if (loadedAd != null && bannerAdManager.loaded) {
                    // When notifyShow is set, a BannerShowTask is posted to the main looper in
                    // addition to showing the ad directly into fl_banner.
                    if (bannerAdManager.notifyShow) {
                        new Handler(Looper.getMainLooper()).post(new BannerShowTask(showRequest));
                    }
                    bannerAdManager.loadedAd.show(bannerFrame, showRequest.listener);
                    // The ad is cleared after showing, so the next entry goes down the load branch
                    // instead of reusing it.
                    bannerAdManager.loadedAd = null;
                } else if (!loading && (!bannerAdManager.loaded || loadedAd == null)) {
                    bannerAdManager.context = getApplicationContext();
                    LinkedList adQueue = bannerAdManager.adQueue;
                    // Queued ads are loaded from the queue; with a null or empty queue, a
                    // BannerLoadTask runs on the shared executor and reports to a
                    // BannerLoadCallback.
                    if (adQueue != null && adQueue.size() > 0) {
                        bannerAdManager.loadFromQueue(this, null);
                    } else {
                        Context applicationContext = getApplicationContext();
                        BannerLoadCallback loadCallback = new BannerLoadCallback(bannerAdManager, this);
                        ExecutorHolder.getExecutor().execute(new BannerLoadTask(bannerAdManager, applicationContext, loadCallback));
                    }
                }
            }
        }

        FlurryEventUtils.sendFlurryEvent("function_use", "enter", "times");
        UsageTracker.track(this, "enter", "all");
        UsageTracker.track(this, "enter", "ai_cut");

        // The unlock button is wired only when the dialog exists; its click logs an event and
        // opens billing for a result.
        if (watchAdDialog != null) {
            watchAdDialog.findViewById(R.id.watch_right_ad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsLogger.logEvent(EffectEditActivity.this, "cuteffect_unlock_pro_click");
                    Intent intent = new Intent(EffectEditActivity.this, BillingActivity.class);
                    startActivityForResult(intent, 1044499);
                }
            });
        }
    }

    @Override
    public final void showBackInter() {
        // Only an explicit false subscription value, together with canShowInterstitial allowing
        // the "back" placement, shows the back interstitial.
        if (Boolean.FALSE.equals(ToonPlayApplication.isSubscribed.getValue()) &&
                InterstitialAdHelper.canShowInterstitial(getApplicationContext(), "back")) {
            // Any Exception or Error from showing is printed and swallowed, so a failed
            // interstitial does not end the back path.
            try {
                InterstitialManager interstitialManager = InterstitialManager.getInstance("ai_cut_int");
                interstitialManager.show(this,500L,new ReloadingShowListener(this,interstitialManager));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
    }

    @Override
    public final Class getCartoonChangeActivity() {
        return BoxAiAdjustManualActivity.class;
    }

    @Override
    public final void addItemClick() {
        // MODE true makes CutPhotoSelector return the picked URI here instead of forwarding to
        // BoxAIAdjustActivity; the result arrives under request code 5170.
        Intent intent = new Intent(this, CutPhotoSelector.class).putExtra("MODE", true);
        startActivityForResult(intent, 5170);
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Preloads the share-screen native ad and shows the AI cut interstitial only when
            // subscription is explicitly false; any exception here is ignored.
            if (Boolean.FALSE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                NativeAdManager nativeAdManager = NativeAdManager.getInstance(getApplicationContext(), "share_native");
                if (nativeAdManager != null) {
                    nativeAdManager.preload(getApplicationContext());
                }

                InterstitialAdHelper.showAiCutInterstitial(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final AdManager getRewardAdManager() {
        // Subscribers get null, meaning no reward ad; a null subscription value still yields the
        // "ai_cut_reward" manager that CutPhotoSelector preloads.
        if (ToonPlayApplication.isSubscribed.getValue() != null && ToonPlayApplication.isSubscribed.getValue()) {
            return null;
        } else {
            return AdManager.getInstance("ai_cut_reward");
        }
    }

    @Override
    public final InterstitialManager getIntAdManager() {
        // Same rule for the "ai_cut_int" interstitial manager that showBackInter also uses.
        if (ToonPlayApplication.isSubscribed.getValue() != null && ToonPlayApplication.isSubscribed.getValue()) {
            return null;
        } else {
            return InterstitialManager.getInstance("ai_cut_int");
        }
    }

    @Override
    public final boolean isVipRes(AIItem aiItem, CutRes cutRes) {
        // Subscribers see no VIP locks; for everyone else the parent class decides per AI item and
        // cut resource.
        if (ToonPlayApplication.isSubscribed.getValue() != null && ToonPlayApplication.isSubscribed.getValue()) {
            return false;
        } else {
            return super.isVipRes(aiItem, cutRes);
        }
    }

    @Override
    public final void getShareAct(Bitmap bitmap, final boolean isVip) {
        // A missing or recycled bitmap is not saved and only produces the "Save Failed" toast.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                showProcessDialog();
                // Writes the bitmap as a JPEG into the pictures save directory under the given
                // folder name; the result comes back through the callback.
                ImageSaver.save(getApplicationContext(),
                        bitmap, SaveDIR.PICTURES, "LookLab", Bitmap.CompressFormat.JPEG, new ImageSaveCallback() {
                            @Override
                            public void onSaveDone(Uri uri) {
                                dismissProcessDialog();
                                // A null URI skips tracking and sharing, but the dialog is still
                                // dismissed and the transition override still applies.
                                if (uri != null) {
                                    // VIP saves are left out of the usage and Flurry save events,
                                    // but every save that returns a URI raises the in-share rate
                                    // count.
                                    if (!isVip) {
                                        UsageTracker.track(EffectEditActivity.this, "save", "all");
                                        UsageTracker.track(EffectEditActivity.this, "save", "ai_cut");
                                        FlurryEventUtils.sendFlurryEvent("function_use", "save", "times");
                                    }
                                    RateCounter.incrementInshareCount(EffectEditActivity.this);
                                    Intent intent = new Intent(EffectEditActivity.this, ShareActivity.class);
                                    intent.putExtra("uri", uri);
                                    intent.putExtra("cut_res", mCutEffectRes);
                                    intent.putExtra("ai_res", aiItem);
                                    intent.putExtra("is_vip", isVip);
                                    startActivity(intent);
                                }
                                overridePendingTransition(0, 0);
                            }

                            @Override
                            public void onSavingException(Exception exception) {
                                dismissProcessDialog();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Save Failed", Toast.LENGTH_SHORT).show();
        }
    }
}
