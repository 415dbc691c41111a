package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Stand-in for the AppLovin MAX ad network: every load fills with a plain placeholder ad, which
 * shows nothing. Callbacks are posted to the main looper, as the SDK does. Only tests change
 * {@link #answer}, to drive the app's no-fill and display-failed branches.
 */
public abstract class PlaceholderAdNetwork {

    public enum Answer { FILL, NO_FILL, DISPLAY_FAILED }

    public static Answer answer = Answer.FILL;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    private final MaxAd placeholder = new MaxAd() {
        @Override
        public String getNetworkName() {
            return "placeholder";
        }

        @Override
        public double getRevenue() {
            return 0;
        }
    };

    PlaceholderAdNetwork(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (answer == Answer.NO_FILL) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No Fill"));
            } else {
                ready = true;
                listener.onAdLoaded(placeholder);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Displayed, paid, rewarded (rewarded ads only), hidden; or display failed. */
    public void showAd() {
        ready = false;
        if (answer == Answer.DISPLAY_FAILED) {
            mainHandler.post(() -> listener.onAdDisplayFailed(placeholder, new MaxError("Display failed")));
            return;
        }
        mainHandler.post(() -> listener.onAdDisplayed(placeholder));
        if (revenueListener != null) {
            mainHandler.post(() -> revenueListener.onAdRevenuePaid(placeholder));
        }
        if (listener instanceof MaxRewardedAdListener) {
            mainHandler.post(() -> ((MaxRewardedAdListener) listener).onUserRewarded(placeholder, null));
        }
        mainHandler.post(() -> listener.onAdHidden(placeholder));
    }
}
