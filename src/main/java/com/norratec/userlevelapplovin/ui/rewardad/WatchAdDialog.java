/*
 * A FrameLayout that inflates a caller-chosen layout and, when its click view is tapped, asks an
 * AdManager to show a reward ad after a delay, with a RewardAdCallback relaying the results to its
 * listener. setRewardAdManager and setShowAdActivity must have run before the first tap, because
 * the click handler reads those fields only then.
 */
package com.norratec.userlevelapplovin.ui.rewardad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import android.widget.FrameLayout;

import ads.AdManager;

public class WatchAdDialog extends FrameLayout {
    public Activity activity;

    public long adDelay;
    public int clickViewId;
    public Context context;

    public int layoutId;

    public WatchAdDialogListener listener;

    public AdManager rewardAdManager;
    public View view;

    public WatchAdDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setLayout(int layoutId, int clickViewId, int skipViewId) {
        this.layoutId = layoutId;
        this.clickViewId = clickViewId;
        // With attachToRoot true, inflate adds the layout as children and returns this FrameLayout
        // itself, so view is this dialog.
        view =  LayoutInflater.from(context).inflate(this.layoutId, this,true);
        view.findViewById(this.clickViewId).setOnClickListener((v) -> {
            // Each tap builds a fresh callback bound to this dialog.
            rewardAdManager.show(activity,adDelay,new RewardAdCallback(this));
        });
    }

    public void setRewardAdManager(AdManager adManager, long adDelay) {
        this.rewardAdManager = adManager;
        this.adDelay = adDelay;
    }

    public void setupView() {
    }

    public View getThisView() {
        return view;
    }

    public void setOnWatchAdDialogListener(WatchAdDialogListener listener) {
        this.listener = listener;
    }

    public void setShowAdActivity(Activity activity) {
        this.activity = activity;
    }

    public interface WatchAdDialogListener {
        void onAdClose();

        void onAdEarn();

        void onShowSucc();

        void onShowFail();

        void onAdTimeout();

    }
}
