package ads.interstitial;

import android.widget.Toast;

import ads.interstitial.InterstitialManager.ShowTimer;

/**
 * Posted by show when an ad is ready. currentAd is read when the post runs, so the text names
 * whatever ad is current then.
 */
public final class ShowToast implements Runnable {
    public final ShowTimer showTimer;

    public ShowToast(ShowTimer showTimer) {
        this.showTimer = showTimer;
    }

    @Override
    public final void run() {
            if (showTimer.manager.context != null) {
                try {
                    Toast.makeText(
                            showTimer.manager.context,
                            showTimer.manager.placementId + ":" + showTimer.manager.currentAd.adUnitId + ":show",
                            Toast.LENGTH_SHORT
                    ).show();
                } catch (Exception e) {
                }
            }
    }
}
