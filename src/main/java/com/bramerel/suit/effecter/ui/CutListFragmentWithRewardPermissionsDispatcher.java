/*
 * Runs an effect tap only once the storage permissions are held, and requests them when needed. A
 * tap that must wait is saved as the single pending request and replayed from
 * onRequestPermissionsResult if the results are accepted. The pending request is dropped whether
 * or not it ran.
 */
package com.bramerel.suit.effecter.ui;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bramerel.suit.effecter.resource.CutRes;

import app.permission.PermissionGrantor;
import app.permission.PermissionChecker;

import java.lang.ref.WeakReference;

final class CutListFragmentWithRewardPermissionsDispatcher {

  private static final int REQUEST_ONEFFECTITEMCLICKPS = 1;

  private static final String[] PERMISSION_ONEFFECTITEMCLICKPS = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Only one request can be pending; a second tap before the result replaces the first.
   */
  private static PermissionGrantor PENDING_ONEFFECTITEMCLICKPS;

  private CutListFragmentWithRewardPermissionsDispatcher() {
  }

  public static void onEffectItemClickPsWithPermissionCheck(@NonNull CutListFragmentWithReward target, CutRes effectRes) {
    FragmentActivity activity = target.requireActivity();
    // The manifest asks for WRITE_EXTERNAL_STORAGE up to API 28 only; above it the effect files,
    // in the app's own external folder, need no permission.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || PermissionChecker.hasPermissions(activity, PERMISSION_ONEFFECTITEMCLICKPS)) {
      target.onEffectItemClickPs(effectRes);
    } else {
      PENDING_ONEFFECTITEMCLICKPS = new CutListFragmentWithRewardOnEffectItemClickPsPermissionRequest(target, effectRes);
      target.requestPermissions(PERMISSION_ONEFFECTITEMCLICKPS, REQUEST_ONEFFECTITEMCLICKPS);
    }
  }

  public static void onRequestPermissionsResult(@NonNull CutListFragmentWithReward target,
      int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONEFFECTITEMCLICKPS:
        // The saved tap runs only when PermissionChecker.verifyPermissions accepts the results;
        // otherwise it is just dropped.
        if (PermissionChecker.verifyPermissions(grantResults)) {
          if (PENDING_ONEFFECTITEMCLICKPS != null) {
            PENDING_ONEFFECTITEMCLICKPS.grant();
          }
        }
        PENDING_ONEFFECTITEMCLICKPS = null;
        break;
      default:
        break;
    }
  }

  public static final class CutListFragmentWithRewardOnEffectItemClickPsPermissionRequest implements PermissionGrantor {
    private final CutRes res;

    private final WeakReference<CutListFragmentWithReward> weakTarget;

    private CutListFragmentWithRewardOnEffectItemClickPsPermissionRequest(
        @NonNull CutListFragmentWithReward target, CutRes effectRes) {
      // A weak reference lets a destroyed fragment be collected while a request is pending; grant
      // and proceed then do nothing.
      this.weakTarget = new WeakReference<CutListFragmentWithReward>(target);
      this.res = effectRes;
    }

    @Override
    public void grant() {
      CutListFragmentWithReward target = weakTarget.get();
      if (target == null) return;
      target.onEffectItemClickPs(res);
    }

    /**
     * Asks again for the same permissions with the same request code, so the result comes back
     * through the same case.
     */
    public void proceed() {
      Fragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_ONEFFECTITEMCLICKPS, REQUEST_ONEFFECTITEMCLICKPS);
    }

    public void cancel() {
    }
  }
}
