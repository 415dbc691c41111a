/*
 * Extends PhotoSelectorActivity to pick one photo, from the gallery or a capture, and forward it
 * to InstaLookEffectActivity. The incoming intent is reused, so the extras that launched this
 * screen, such as those openMaterial adds, travel on together with the new "uri" extra. Gallery
 * access goes through the same media and storage permission split, and request code 7 resumes the
 * base gallery flow after a grant. For non-subscribers onCreate preloads a reward ad and a native
 * ad and shows an interstitial.
 */
package com.bramerel.editor.toonplay.cartoonphoto.instalook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import ads.AdManager;

import analytics.EventLogger;

import app.events.InterstitialAdHelper;
import app.permission.PermissionChecker;

import com.bumptech.glide.Glide;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;

import app.imageload.PermissionHolder;

import java.io.File;

import nativead.NativeAdManager;

import org.json.JSONObject;
import org.obvivex.photoselector.PhotoSelectorActivity;

public class SinglePhotoSelector extends PhotoSelectorActivity {
    @Override
    public final void onCancelSelect() {

    }

    @Override
    public final void onPathSelected(String path) {
        // A selected path is only shown in a toast; it does not open the editor.
        Toast.makeText(getApplicationContext(), path, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onPhotoSelected(Uri uri) {
        launchEditor(uri);
    }

    @Override
    public final void onCaptureResult(Uri uri) {
        launchEditor(uri);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Puts the permission check in front of the base gallery request; without permissions the base
     * flow waits for code 7.
     */
    @Override
    public final void requestGallery() {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionHolder.mediaPermissions : PermissionHolder.storagePermissions;
        if (PermissionChecker.hasPermissions(this, permissions)) {
            openGallery();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 7);
        }
    }

    /**
     * Calls the superclass directly, skipping the permission check in the override; it is used
     * only once permissions are held.
     */
    public final void openGallery() {
        super.requestGallery();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customHandling = true;

        // Boolean.FALSE.equals skips the ads while the subscription value is still null, unlike
        // the TRUE checks, which count null as not subscribed.
        if (Boolean.FALSE.equals(ToonPlayApplication.isSubscribed.getValue())) {
            AdManager.getInstance("instalook_reward").loader.load(this, null);
            NativeAdManager.getInstance(getApplicationContext(), "instalook_native").preload(getApplicationContext());
            InterstitialAdHelper.showBaseInterstitial(this);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                jsonObject.put("is_pro", "yes");
            } else {
                jsonObject.put("is_pro", "no");
            }
            // Logs a "main" event with action_type "gallery" on creation.
            jsonObject.put("action_type", "gallery");
            EventLogger.logEvent("main", jsonObject);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the bitmaps Glide holds in memory once the picker is gone.
        Glide.get(getApplicationContext()).clearMemory();
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 7 is handled here; the gallery opens only when
        // PermissionChecker.verifyPermissions accepts the results.
        switch (requestCode) {
            case 7: {
                if (PermissionChecker.verifyPermissions(grantResults)) {
                    openGallery();
                }
            }
            break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Ignores a null uri; otherwise it retargets the launching intent to the effect screen, adds
     * the uri and finishes, so going back skips the picker.
     */
    public final void launchEditor(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = getIntent();
        intent.setClass(getApplicationContext(), InstaLookEffectActivity.class);
        try {
            String path = uri.toString();
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("/storage/")) {
                    uri = Uri.fromFile(new File(path));
                }
            }
        } catch (Exception e) {
        }
        intent.putExtra("uri", uri);
        startActivity(intent);
        finish();
    }
}
