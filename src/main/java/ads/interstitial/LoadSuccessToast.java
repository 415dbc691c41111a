/*
 * Shows a short toast naming the placement and the ad unit that just loaded. AdListener posts it
 * to the main thread on success when toasts are enabled.
 */
package ads.interstitial;

import android.widget.Toast;

import ads.interstitial.InterstitialManager.LoadHolder;

public final class LoadSuccessToast implements Runnable {
    public final LoadHolder holder;
    public final InterstitialAdapter adapter;

    public LoadSuccessToast(LoadHolder holder, InterstitialAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void run() {

        // The toast is skipped while no context is recorded, and any error from Toast is caught
        // and dropped.
        if (holder.manager.context != null) {
            try {
                Toast.makeText(
                        holder.manager.context,
                        this.holder.manager.placementId + ":" + this.adapter.adUnitId + ":loaded",
                        Toast.LENGTH_SHORT
                ).show();
            } catch (Exception e) {
            }
        }
    }

}
