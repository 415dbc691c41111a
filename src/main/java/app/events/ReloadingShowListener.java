/*
 * Interstitial show callback that records a successful show through AdShowPolicy, then starts
 * loading the next ad on the same manager. Every other callback does nothing, so a failed show
 * triggers no reload.
 */
package app.events;

import android.app.Activity;

import app.common.AdShowPolicy;

import ads.interstitial.InterstitialManager;

/**
 * Ad show listener that records the show and loads the interstitial again
 * once it was shown.
 */
public final class ReloadingShowListener implements InterstitialManager.ShowListener {

    public final Activity activity;
    public final InterstitialManager interstitialAd;

    public ReloadingShowListener(Activity activity, InterstitialManager interstitialAd) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void reloadAd() {
        // No-op.
    }

    @Override
    public void showFail(int errorCode) {
        // No-op.
    }

    @Override
    public void showSucc() {
        try {
            // The count, the show time and the reload run in this order inside one try. An
            // exception in an earlier step silently skips the later ones.
            AdShowPolicy.incrementDailyShowCount(activity.getApplicationContext());
            AdShowPolicy.recordShowTime(activity.getApplicationContext());
            interstitialAd.load(activity, null);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAdColse() {
        // No-op.
    }

    @Override
    public void onAdTimeOut() {
        // No-op.
    }

    @Override
    public void onAdClick() {
        // No-op.
    }
}
