package ads.interstitial;

import android.widget.Toast;

import ads.interstitial.InterstitialManager.LoadHolder;

/**
 * Posted to the main thread after a successful load. Skipped when the manager has no context, and
 * any error from the toast is ignored.
 */
public final class LoadSuccessToast implements Runnable {
    public final LoadHolder holder;
    public final InterstitialAdapter handle;

    public LoadSuccessToast(LoadHolder holder, InterstitialAdapter handle) {
        this.holder = holder;
        this.handle = handle;
    }

    @Override
    public final void run() {

        if (holder.manager.context != null) {
            try {
                Toast.makeText(
                        holder.manager.context,
                        this.holder.manager.placementId + ":" + this.handle.adUnitId + ":loaded",
                        Toast.LENGTH_SHORT
                ).show();
            } catch (Exception e) {
            }
        }
    }

}
