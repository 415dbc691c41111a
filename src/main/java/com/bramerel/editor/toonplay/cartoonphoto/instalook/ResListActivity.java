/*
 * Shows one effect group, read from the serialized "material" extra, as a two-column staggered
 * grid and opens the photo picker for a tapped effect. Taps from EffectAdapter first pass a
 * runtime permission check: media permissions on Android 13 and up, storage permissions below. If
 * the permissions are already held, openMaterial runs at once. Otherwise a ResListGrantTask
 * holding this activity, the group and the index is parked in a static PermissionHolder slot, and
 * request code 6 or 5 is raised. onRequestPermissionsResult runs the parked task when the grant is
 * accepted and clears the slot either way.
 */
package com.bramerel.editor.toonplay.cartoonphoto.instalook;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import analytics.EventLogger;

import app.databinding.RecyclerPanelBinding;
import app.imageload.PermissionHolder;
import app.permission.PermissionChecker;
import app.permission.PermissionGrantor;

import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.adapter.EffectAdapter;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import org.json.JSONObject;

import util.ScreenUtils;

public class ResListActivity extends FragmentActivity {
    /**
     * Set once in onCreate from the intent; the click listener reads this field rather than its
     * own group parameter.
     */
    public AIEffectGroupBeanMaterial materialGroup;

    public RecyclerPanelBinding binding;

    /**
     * Logs a "material" event with the subscription flag and item name, then starts
     * SinglePhotoSelector with the chosen item, its index and the whole group as extras; a failure
     * while logging is swallowed so the launch still happens.
     */
    public final void openMaterial(AIEffectGroupBeanMaterial materialGroup, int pos) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Boolean.TRUE.equals makes a null LiveData value count as not subscribed.
            if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                jsonObject.put("is_pro", "yes");
            } else {
                jsonObject.put("is_pro", "no");
            }
            jsonObject.put("page", "banner_list");
            jsonObject.put("name", materialGroup.getMaterial().get(pos).getName());
            jsonObject.put("action_type", "ai_click");
            EventLogger.logEvent("material", jsonObject);
        } catch (Exception e) {
        }
        Intent intent = new Intent(getApplicationContext(), SinglePhotoSelector.class);
        // This lookup sits outside the try block, so pos must be a valid index into the group's
        // material list.
        intent.putExtra("ai_material", materialGroup.getMaterial().get(pos));
        intent.putExtra("ai_in_group_pos", pos);
        intent.putExtra("group", materialGroup);
        startActivity(intent);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates the layout; every view access below goes through this binding, so
        // it must be set first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rec_list);
        // Callers must supply the "material" extra; the lines below dereference the group without
        // a null check.
        materialGroup = (AIEffectGroupBeanMaterial) getIntent().getSerializableExtra("material");
        binding.subtitleText.setText(materialGroup.getName());
        binding.titleText.setText(materialGroup.getDesc());
        binding.leftIcon.setOnClickListener(v -> onBackPressed());
        // Opens BillingActivity tagged with from_page "banner_list_pro".
        binding.rightIcon.setOnClickListener(v -> {
            Intent intent = new Intent(ResListActivity.this.getApplicationContext(), BillingActivity.class);
            intent.putExtra("from_page", "banner_list_pro");
            ResListActivity.this.startActivity(intent);
        });

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two spans to
        // close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.contentList.setLayoutManager(layoutManager);
        EffectAdapter adapter = new EffectAdapter(materialGroup);
        binding.contentList.setAdapter(adapter);
        // The lambda's second parameter shadows the field, but EffectAdapter reports the group it
        // was built with, which is this same object.
        adapter.listener = (index, materialGroup) -> {
            // Android 13 (TIRAMISU) replaced broad storage access with media permissions, so the
            // permission set and request code depend on the running version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                String[] permissions = PermissionHolder.mediaPermissions;
                if (PermissionChecker.hasPermissions(this, permissions)) {
                    openMaterial(this.materialGroup, index);
                } else {
                    // The static slot holds one pending task, so a second tap before the result
                    // arrives replaces the first and only the latest index is opened.
                    PermissionHolder.mediaGrant = new PermissionHolder.ResListGrantTask(this, this.materialGroup, index);
                    // Request code 6 must match the media case in onRequestPermissionsResult, just
                    // as 5 matches the storage case.
                    ActivityCompat.requestPermissions(this, permissions, 6);
                }
            } else {
                String[] permissions = PermissionHolder.storagePermissions;
                if (PermissionChecker.hasPermissions(this, permissions)) {
                    openMaterial(this.materialGroup, index);
                } else {
                    PermissionHolder.storageGrant = new PermissionHolder.ResListGrantTask(this, this.materialGroup, index);
                    ActivityCompat.requestPermissions(this, permissions, 5);
                }
            }
        };
        // Each item gets 5dp on every side, so neighbours sit 10dp apart and the outer edges 5dp;
        // the dp value is converted on every call.
        binding.contentList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int spacing = ScreenUtils.dpToPx(ResListActivity.this, 5.0F);
                outRect.top = spacing;
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
            }
        });
        // The observer is tied to this activity's lifecycle and hides the pro icon while the user
        // is subscribed.
        ToonPlayApplication.isSubscribed.observe(this, isSubscribed -> {
            if (isSubscribed) {
                binding.rightIcon.setVisibility(View.GONE);
            } else {
                binding.rightIcon.setVisibility(View.VISIBLE);
            }
        });
        // Logs a "main" event with action_type "banner_list" each time the screen is created.
        try {
            JSONObject jsonObject = new JSONObject();
            if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                jsonObject.put("is_pro", "yes");
            } else {
                jsonObject.put("is_pro", "no");
            }
            jsonObject.put("action_type", "banner_list");
            EventLogger.logEvent("main", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The slot for the matching code is nulled whether or not the grant succeeded, so a stale
        // task cannot fire on a later result.
        switch (requestCode) {
            case 5: {
                if (PermissionChecker.verifyPermissions(grantResults)) {
                    PermissionGrantor grant = PermissionHolder.storageGrant;
                    if (grant != null) {
                        grant.grant();
                    }
                }
                PermissionHolder.storageGrant = null;
            }
            break;
            case 6: {
                if (PermissionChecker.verifyPermissions(grantResults)) {
                    PermissionGrantor grant = PermissionHolder.mediaGrant;
                    if (grant != null) {
                        grant.grant();
                    }
                }
                PermissionHolder.mediaGrant = null;
            }
            break;
        }
        // Codes other than 5 and 6 are left to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
