/*
 * Shows a short toast naming the placement and the next ad unit as it starts loading. AdListener
 * posts it to the main thread when it falls back after a failed load.
 */
package ads.interstitial;

import android.widget.Toast;

import ads.interstitial.InterstitialManager.LoadHolder;

public final class LoadStartToast implements Runnable {
    public final LoadHolder holder;
    public final InterstitialAdapter adapter;

    public LoadStartToast(LoadHolder holder, InterstitialAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Any exception from creating or showing the toast is caught and dropped.
        try {
            Toast.makeText(
                    holder.manager.context,
                    this.holder.manager.placementId + ":" + this.adapter.adUnitId + ":start load",
                    Toast.LENGTH_SHORT
            ).show();
        } catch (Exception e) {
        }
    }
}
