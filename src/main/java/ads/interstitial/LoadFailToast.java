/*
 * Shows a short toast naming the placement and the ad unit whose load failed. AdListener posts it
 * to the main thread when no queued unit is left.
 */
package ads.interstitial;

import android.widget.Toast;

import ads.interstitial.InterstitialManager.LoadHolder;

public final class LoadFailToast implements Runnable {
    public final LoadHolder holder;
    public final InterstitialAdapter adapter;

    public LoadFailToast(LoadHolder holder, InterstitialAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // 加载失败
        if (holder.manager.context != null) {
            // Skipped when no context is known; any exception from creating or showing the toast
            // is caught and dropped.
            try {
                Toast.makeText(
                        holder.manager.context,
                        this.holder.manager.placementId + ":" + this.adapter.adUnitId + ":load fail",
                        Toast.LENGTH_SHORT
                ).show();
            } catch (Exception e) {
            }
        }
    }
}
