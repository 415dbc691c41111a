/*
 * Photo picker for the cut-effect flow, with a mode set by the launching Intent. When the "MODE"
 * extra is true, as EffectEditActivity.addItemClick sends it, a picked photo's URI is returned as
 * a RESULT_OK result. Otherwise a CutRes from "effect_res" is required, and the photo is forwarded
 * with it to BoxAIAdjustActivity. Gallery access checks media or storage permissions by SDK level,
 * asks for them with request code 2, and opens the gallery once they are granted. Camera and
 * gallery picks both go through handleSelectedPhoto, which the photoHandled flag guards and
 * onResume resets.
 */
package com.bramerel.editor.toonplay.cartoonphoto.effecter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.events.InterstitialAdHelper;
import app.imageload.PermissionHolder;
import nativead.NativeAdManager;
import app.permission.PermissionChecker;
import ads.AdManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;

import org.obvivex.photoselector.PhotoSelectorActivity;

public class CutPhotoSelector extends PhotoSelectorActivity {
    /**
     * Effect resource from the "effect_res" extra; a null value is tolerated only in "MODE"
     * launches, and the value is passed on to BoxAIAdjustActivity.
     */
    public CutRes cutRes;

    /**
     * True when launched with "MODE"; it selects returning a result instead of forwarding to the
     * adjust screen.
     */
    public boolean fromEffect = false;

    /**
     * Set by the first photo handled, so later callbacks are ignored until onResume clears it.
     */
    public boolean photoHandled = false;

    @Override
    public final void requestGallery() {
        // Android 13 (TIRAMISU) and later use the media permission set; older versions use the
        // storage set.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionHolder.mediaPermissions : PermissionHolder.storagePermissions;
        if (PermissionChecker.hasPermissions(this, permissions)) {
            openGallery();
        } else {
            // Request code 2 is matched in onRequestPermissionsResult, which opens the gallery
            // when verifyPermissions accepts the grant results.
            ActivityCompat.requestPermissions(this, permissions, 2);
        }
    }

    @Override
    public final void onCaptureResult(Uri uri) {
        if (uri == null) {
            Toast.makeText(CutPhotoSelector.this, R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
        } else {
            handleSelectedPhoto(uri);
        }
    }

    public final void openGallery() {
        // Calls the parent's gallery request directly, skipping this class's permission check;
        // within this class it is reached only once permissions are held or granted.
        super.requestGallery();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 &&
                PermissionChecker.verifyPermissions(grantResults)) {
            // 权限获取成功，执行打开相册操作
            openGallery();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromEffect = getIntent().getBooleanExtra("MODE",false);
        cutRes = (CutRes) getIntent().getSerializableExtra("effect_res");
        // finish only schedules closing, so the rest of onCreate still runs; the following null
        // check keeps the analytics call from reading a missing cutRes.
        if (cutRes == null&&!fromEffect) {
            finish();
            Toast.makeText(this, "The material has error", Toast.LENGTH_SHORT).show();
        }
        if (cutRes!=null) {
            StringBuilder sb = new StringBuilder("cuteffect_gallery_");
            FlurryEventUtils.sendFlurryEvent(sb.append(cutRes.getGname()).toString(), "cuteffect_gallerypage_show",
                    cutRes.getResName());
        }
        FirebaseAnalytics.getInstance(this).logEvent("cuteffect_gallery_show", null);
        customHandling = true;
        // 加载用于 Cut Photo Selector 展示的原生广告
        if (ToonPlayApplication.isSubscribed.getValue() == null || !ToonPlayApplication.isSubscribed.getValue()) {
            NativeAdManager.getInstance(getApplicationContext(), "ai_cut_native")
                    .preload(this);
        }
    }

    @Override
    public final void onBackClick() {
        if (cutRes!=null) {
            StringBuilder sb = new StringBuilder("cuteffect_gallery_");
            FlurryEventUtils.sendFlurryEvent(sb.append(cutRes.getGname()).toString(), "cuteffect_gallerypage_back",
                    cutRes.getResName());
        }

    }

    @Override
    public final void onPhotoSelected(Uri uri) {
        handleSelectedPhoto(uri);
    }

    @Override
    public final void onPathSelected(String path) {

    }

    public final void handleSelectedPhoto(Uri uri) {
        // Only the first photo after each onResume is acted on; any further call returns here.
        if (photoHandled) {
            return;
        }
        photoHandled = true;
        // A null URI still sets photoHandled but does nothing else, so the picker stays open and
        // ignores picks until the next onResume.
        if (uri != null) {
            if (fromEffect) {
                Intent intent = new Intent(this, EffectEditActivity.class);
                intent.putExtra("uri", uri);
                setResult(RESULT_OK, intent);
            } else {
                if (cutRes != null) {
                    StringBuilder sb = new StringBuilder("cuteffect_gallery_");
                    FlurryEventUtils.sendFlurryEvent(sb.append(cutRes.getGname()).toString(), "cuteffect_gallerypage_photoclick",
                            cutRes.getResName());
                }

                FirebaseAnalytics.getInstance(this).logEvent("cuteffect_galleryphoto_click", null);

                // A null subscription value counts as not subscribed, so the "ai_cut_reward" ad
                // that EffectEditActivity.getRewardAdManager later returns is loaded in advance.
                if (ToonPlayApplication.isSubscribed.getValue() == null || !ToonPlayApplication.isSubscribed.getValue()) {
                    // 加载用于奖励广告的广告管理器
                    AdManager adManager = AdManager.getInstance("ai_cut_reward");
                    adManager.loader.load(this, null);
                }

                Intent intent = new Intent(this, BoxAIAdjustActivity.class);
                intent.putExtra("uri", uri);
                intent.putExtra("effect_res", cutRes);
                startActivity(intent);
            }
            // Both modes close the picker after acting on a non-null photo.
            finish();
        }
    }

    @Override
    public final void onCancelSelect() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-enables photo handling each time the picker comes back to the foreground.
        photoHandled = false;
        // Unlike the checks above, only an explicit false shows the interstitial; a null
        // subscription value skips it.
        if (Boolean.FALSE.equals(ToonPlayApplication.isSubscribed.getValue())) {
            InterstitialAdHelper.showAiCutInterstitial(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
