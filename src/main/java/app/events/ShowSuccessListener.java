/*
 * Interstitial show callback that, on success, records the show through AdShowPolicy, reloads the
 * same manager, and logs an "ad_show" event with item "show_suc". Failure, close, timeout and
 * click callbacks are ignored.
 */
package app.events;

import android.app.Activity;

import app.common.AdShowPolicy;

import ads.interstitial.InterstitialManager;

import analytics.EventLogger;

import org.json.JSONObject;

/**
 * Like {@link ReloadingShowListener}, but also logs a "show_suc" ad event
 * after the interstitial was shown.
 */
public final class ShowSuccessListener implements InterstitialManager.ShowListener {

    public final Activity activity;
    public final InterstitialManager interstitialAd;

    public ShowSuccessListener(Activity activity, InterstitialManager interstitialAd) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void reloadAd() { /* no-op */ }

    @Override
    public void showFail(int code) { /* no-op */ }

    @Override
    public void showSucc() {
        try {
            // An exception here skips the remaining bookkeeping and the reload, but not the event
            // below, which has its own try.
            AdShowPolicy.incrementDailyShowCount(activity.getApplicationContext());
            AdShowPolicy.recordShowTime(activity.getApplicationContext());
            // Starts loading the next ad on the same manager instance that just showed.
            interstitialAd.load(activity, null);
        } catch (Exception ignored) {}
        try {
            JSONObject p = new JSONObject();
            p.put("item", "show_suc");
            p.put("action_type", "inter");
            EventLogger.logEvent("ad_show", p);
        } catch (Exception ignored) {}
    }

    @Override public void onAdColse() { /* no-op */ }
    @Override public void onAdTimeOut() { /* no-op */ }
    @Override public void onAdClick() { /* no-op */ }
}
