package com.miribex.ui.rewardad;

import ads.AdManager;

/**
 * Passes one rewarded show's outcome on to the dialog's listener, read at each event; a timeout
 * counts as a failure to load.
 */
public final class WatchAdCallback implements AdManager.ShowCallback {
    private final WatchAdDialog dialog;

    public WatchAdCallback(WatchAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void showSucc() {
        if (dialog.listener != null) {
            dialog.listener.onAdStarted();
        }
    }

    @Override
    public void showFail(int errcode) {
        if (dialog.listener != null) {
            dialog.listener.onAdShowFailed();
        }
    }

    @Override
    public void onAdColse() {
        if (dialog.listener != null) {
            dialog.listener.onAdClose();
        }
    }

    @Override
    public void onAdEarn() {
        if (dialog.listener != null) {
            dialog.listener.onAdRewarded();
        }
    }

    @Override
    public void onAdTimeOut() {
        if (dialog.listener != null) {
            dialog.listener.onAdFailed();
        }
    }

    @Override
    public void reloadAd() {
    }
}
