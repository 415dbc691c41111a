/*
 * Puts the storage-permission check in front of CutListFragment effect clicks.
 * onEffectItemClickPsWithPermissionCheck runs the click directly when it may, and otherwise stores
 * it as a pending grantor and asks for the permissions. The fragment forwards the result to
 * onRequestPermissionsResult, which runs the pending click only when every permission was granted
 * and then discards it.
 */
package com.bramerel.suit.effecter.ui;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bramerel.suit.effecter.resource.CutRes;

import app.permission.PermissionChecker;
import app.permission.PermissionGrantor;

import java.lang.ref.WeakReference;

final class CutListFragmentPermissionsDispatcher {
    private static final int REQUEST_ONEFFECTITEMCLICKPS = 0;

    /**
     * Holds at most one pending click; a new request overwrites any earlier one.
     */
    private static PermissionGrantor PENDING_ONEFFECTITEMCLICKPS;

    private static final String[] PERMISSION_ONEFFECTITEMCLICKPS = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private CutListFragmentPermissionsDispatcher() {
    }

    public static void onEffectItemClickPsWithPermissionCheck(@NonNull CutListFragment target, CutRes res) {
        FragmentActivity activity = target.requireActivity();
        // The manifest asks for WRITE_EXTERNAL_STORAGE up to API 28 only; above it the effect
        // files, in the app's own external folder, need no permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || PermissionChecker.hasPermissions(activity, PERMISSION_ONEFFECTITEMCLICKPS)) {
            target.onEffectItemClickPs(res);
        } else {
            // The request keeps the fragment only through a WeakReference, so a pending click does
            // not keep it in memory.
            PENDING_ONEFFECTITEMCLICKPS = new CutListFragmentOnEffectItemClickPsPermissionRequest(target, res);
            target.requestPermissions(PERMISSION_ONEFFECTITEMCLICKPS, REQUEST_ONEFFECTITEMCLICKPS);
        }
    }

    public static void onRequestPermissionsResult(@NonNull CutListFragment target, int requestCode,
                                                  int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONEFFECTITEMCLICKPS:
                // On a denial nothing runs; the pending click is cleared whether or not the
                // permissions were granted.
                if (PermissionChecker.verifyPermissions(grantResults)) {
                    final PermissionGrantor grantor = PENDING_ONEFFECTITEMCLICKPS;
                    if (grantor != null) {
                        grantor.grant();
                    }
                }
                PENDING_ONEFFECTITEMCLICKPS = null;
                break;
            default:
                break;
        }
    }

    public static final class CutListFragmentOnEffectItemClickPsPermissionRequest implements PermissionGrantor {
        private final WeakReference<CutListFragment> weakTarget;

        private final CutRes res;

        private CutListFragmentOnEffectItemClickPsPermissionRequest(@NonNull CutListFragment target, CutRes res) {
            this.weakTarget = new WeakReference<>(target);
            this.res = res;
        }

        @Override
        public void grant() {
            CutListFragment target = weakTarget.get();
            // If the fragment has already been collected, the granted click is dropped.
            if (target == null) return;
            target.onEffectItemClickPs(res);
        }

        public void cancel() {
        }

        /**
         * Asks again for the same permissions with the same request code, so the result goes back
         * through onRequestPermissionsResult.
         */
        public void proceed() {
            Fragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_ONEFFECTITEMCLICKPS, REQUEST_ONEFFECTITEMCLICKPS);
        }
    }
}
