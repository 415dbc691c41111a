/*
 * Relays reward-ad events from AdManager to the listener of the WatchAdDialog that started the
 * show, skipping each event when no listener is set. The listener is read from the dialog as each
 * event arrives, so replacing it mid-show sends later events to the new one.
 */
package com.norratec.userlevelapplovin.ui.rewardad;

import java.util.Objects;

import ads.AdManager;

public final class RewardAdCallback implements AdManager.ShowCallback {
    public final WatchAdDialog dialog;

    @Override
    public final void onAdColse() {
        // Preloads the next ad into the dialog's manager before telling the listener, so a later
        // tap has one ready; this needs dialog.activity to be set.
        dialog.rewardAdManager.preload(dialog.activity);
        WatchAdDialog.WatchAdDialogListener listener = dialog.listener;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public final void onAdEarn() {
        WatchAdDialog.WatchAdDialogListener listener = dialog.listener;
        if (listener != null) {
            listener.onAdEarn();
        }
    }

    @Override
    public final void onAdTimeOut() {
        WatchAdDialog.WatchAdDialogListener listener = dialog.listener;
        if (listener != null) {
            listener.onAdTimeout();
        }
    }

    @Override
    public final void reloadAd() {
        Objects.requireNonNull(dialog);
    }

    @Override
    public final void showFail(int errorCode) {
        Objects.requireNonNull(dialog);
        // The error code is not passed on; the listener only learns that showing failed.
        WatchAdDialog.WatchAdDialogListener listener = dialog.listener;
        if (listener != null) {
            listener.onShowFail();
        }
    }

    @Override
    public final void showSucc() {
        Objects.requireNonNull(dialog);
        WatchAdDialog.WatchAdDialogListener listener = dialog.listener;
        if (listener != null) {
            listener.onShowSucc();
        }
    }

    public RewardAdCallback(WatchAdDialog watchAdDialog) {
        this.dialog = watchAdDialog;
    }
}
