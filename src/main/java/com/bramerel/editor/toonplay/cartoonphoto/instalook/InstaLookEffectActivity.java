/*
 * Hosts the effect flow for one image in a full-screen frame. onCreate reads the image URI and
 * effect material from the intent and, on a fresh start, places PelmeZoFragment in the frame. That
 * fragment reports back through MediaResultCallback. onBitmapResult may open a billing popup and
 * then swaps in InstaLookResultFragment with the same URI, material, group and position.
 * onUriResult opens LookShareActivity for a saved image.
 */
package com.bramerel.editor.toonplay.cartoonphoto.instalook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.pelmezo.PelmeZoFragment;
import app.pelmezo.InstaLookResultFragment;
import app.pelmezo.MediaResultCallback;
import app.databinding.FrameBinding;
import app.lookshare.OnBackListener;
import app.rate.RateCounter;

import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.billing.PopBillingActivity;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.R;

import holder.BitmapHolder;

import config.RemoteConfig;

import cache.CacheClearTask;
import image.cache.CreateDialogStats;

import util.ExecutorHolder;

public class InstaLookEffectActivity extends FragmentActivity implements MediaResultCallback {
    public Uri imageUri;
    public AIEffectBeanMaterial bean;
    public AIEffectGroupBeanMaterial groupMaterial;
    public int groupPosition = 0;

    @Override
    public final void onUriResult(Uri uri, String aiType, boolean hasWatermark) {
        // A null URI is ignored. Otherwise the rate counter goes up and the share screen receives
        // the uri, hasTag and ai_type extras that LookShareActivity reads in its onCreate.
        if (uri != null) {
            RateCounter.incrementInshareCount(this);
            Intent shareActivityIntent = new Intent(this.getApplicationContext(), LookShareActivity.class);
            shareActivityIntent.putExtra("uri", uri);
            shareActivityIntent.putExtra("hasTag", hasWatermark);
            shareActivityIntent.putExtra("ai_type", aiType);
            startActivity(shareActivityIntent);
        }
    }

    @Override
    public final void onBitmapResult(Bitmap result) {

        try {
            // The billing popup is requested before the fragment swap. replace removes
            // PelmeZoFragment from the frame, and commitAllowingStateLoss lets the swap go through
            // even after state was saved.
            showBillingPopIfNeeded(result);
            Fragment fragment = new InstaLookResultFragment();
            Bundle args = new Bundle();
            args.putParcelable("uri", imageUri);
            args.putSerializable("ai_material", bean);
            args.putSerializable("group", groupMaterial);
            args.putInt("ai_in_group_pos", groupPosition);
            fragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only non-subscribers get the popup, with a null flag counted as not subscribed, and only for
     * a bitmap that is present and not recycled. The chance comes from the remote config string
     * billing_create_pop_rate through rollPercent; any failure leaves show false. The bitmap is
     * stored in the static BitmapHolder.popBitmap before PopBillingActivity starts.
     */
    public final void showBillingPopIfNeeded(Bitmap result) {
        Boolean isSubscribed = ToonPlayApplication.isSubscribed.getValue();
        if (isSubscribed == null || !isSubscribed) {
            if (result != null && !result.isRecycled()) {
                boolean show = false;
                try {
                    String popRate = RemoteConfig.getInstance().getString("billing_create_pop_rate");
                    show = CreateDialogStats.rollPercent(popRate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (show) {
                    BitmapHolder.popBitmap = result;
                    Intent intent = new Intent(getApplicationContext(), PopBillingActivity.class);
                    intent.putExtra("from_page", "create_result_pop");
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame);
        // A fragment in the frame that implements OnBackListener takes over back handling
        // completely; otherwise the activity finishes.
        if (f instanceof OnBackListener) {
            ((OnBackListener) f).onBack();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle save) {
        super.onCreate(save);
        // requestWindowFeature has to run before content is set, which
        // DataBindingUtil.setContentView does next; Android throws if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameBinding vb = DataBindingUtil.setContentView(this, R.layout.activity_instalook_effect);
        imageUri = this.getIntent().getParcelableExtra("uri");
        // Without a URI or a material the activity finishes at once. The group may be null, and
        // the position defaults to 0.
        if (imageUri == null) {
            finish();
            return;
        }
        bean = (AIEffectBeanMaterial) this.getIntent().getSerializableExtra("ai_material");
        if (bean == null) {
            finish();
            return;
        }
        groupMaterial = (AIEffectGroupBeanMaterial) this.getIntent().getSerializableExtra("group");
        groupPosition = this.getIntent().getIntExtra("ai_in_group_pos", 0);
        // A recreated activity keeps the fragment its manager restored.
        if (save != null) {
            return;
        }
        // The first fragment gets only the URI and the material; group and position go to the
        // result fragment later.
        Fragment f = new PelmeZoFragment();
        Bundle args = new Bundle();
        args.putParcelable("uri", imageUri);
        args.putSerializable("ai_material", bean);
        f.setArguments(args);
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.frame, f);
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cache clearing runs on the shared executor so it does not block onDestroy. Glide's
        // memory cache is cleared immediately, on the main thread as Glide requires.
        ExecutorHolder.getExecutor().execute(new CacheClearTask());
        com.bumptech.glide.Glide.get(getApplicationContext()).clearMemory();

    }

    @Override
    public final void onResume() {
        super.onResume();

    }
}
