/*
 * Wraps one MAX interstitial ad unit as an InterstitialAdapter. loadAd builds a fresh
 * MaxInterstitialAd with a revenue listener, then posts a LoadRunnable to the main looper, which
 * attaches the AdListener and starts the load. showAd records the ShowHandle that later display
 * callbacks report to, then either shows the ready ad or reports failure at once.
 */
package ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;

public final class ApplovinInterstitial extends InterstitialAdapter {
    public MaxInterstitialAd applovinAd;
    private Handler handler = new Handler();
    public ShowHandle showHandle;

    public ApplovinInterstitial(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public final void loadAd(Activity activity, LoadHandle handle) {
        // Each call replaces the earlier ad object, so only the latest load's ad can be shown.
        this.applovinAd = new MaxInterstitialAd(this.adUnitId, activity);
        this.applovinAd.setRevenueListener(new RevenueListener());
        Handler handler = new Handler(Looper.getMainLooper()); // 在主线程上使用 Handler 发送 Runnable
        handler.post(new LoadRunnable(this, handle));
    }

    @Override
    public final void showAd(ShowHandle handle) {
        // Stored before the readiness check so that AdListener's display callbacks can find this
        // call's holder.
        this.showHandle = handle;
        // A missing or not-ready ad reports showFail(0) synchronously, without any MAX callback.
        if (this.applovinAd == null || !this.applovinAd.isReady()) {
            InterstitialManager.ShowListener listener = ((InterstitialManager.ShowHolder) this.showHandle).listener;
            if (listener != null) {
                listener.showFail(0);
            }
            // As after a display failure, the next show loads a new ad.
            InterstitialManager manager = ((InterstitialManager.ShowHolder) this.showHandle).manager;
            manager.currentAd = null;
            manager.loaded = false;
            return;
        }

        if (this.applovinAd.isReady()) {
            this.applovinAd.showAd();
        }

    }
}
