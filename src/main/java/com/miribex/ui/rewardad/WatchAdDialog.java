package com.miribex.ui.rewardad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import android.widget.FrameLayout;

import ads.AdManager;

/**
 * Layout that shows a rewarded ad when its button is clicked.
 */
public class WatchAdDialog extends FrameLayout {
    public Context context;
    public int layoutId;
    public int clickViewId;
    public View contentView;
    public WatchAdListener listener;
    public AdManager rewardAdManager;
    public Activity activity;
    public long adDelay;
    // Empty by default
    public void setupView() {}

    /**
     * Dialog listener
     */
    public interface WatchAdListener {
        void onAdStarted();
        void onAdRewarded();
        void onAdClose();
        void onAdFailed();
        void onAdShowFailed();
    }

    /**
     * @param context used to inflate the layout
     */
    public WatchAdDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Inflates the layout into this view.
     * Parameter one: layout id;
     * Parameter two: click button view id for show ad;
     * Parameter three: not used
     */
    public void setLayout(int layoutId, int clickViewId, int crossButtonId) {
        this.layoutId = layoutId;
        this.clickViewId = clickViewId;
        // Attaching to this view makes inflate return this view itself, so contentView and
        // getThisView() refer to the dialog, not to the layout's top element.
        contentView = LayoutInflater.from(context).inflate(this.layoutId, this, true);
        // clickViewId must exist in the inflated layout, or findViewById returns null and this
        // call throws.
        contentView.findViewById(this.clickViewId).setOnClickListener(view -> {
            // setRewardAdManager and setShowAdActivity must be called before the first click. A
            // new callback wrapping this dialog is made on every click.
            rewardAdManager.show(activity, adDelay, new WatchAdCallback(WatchAdDialog.this));
        });
    }

    public void setRewardAdManager(AdManager rewardAdManager, long adDelay) {
        this.rewardAdManager = rewardAdManager;
        this.adDelay = adDelay;
    }

    public void setShowAdActivity(Activity activity) {
        this.activity = activity;
    }

    public View getThisView() {
        return contentView;
    }

    public void setOnWatchAdDialogListener(WatchAdListener listener) {
        this.listener = listener;
    }

}
