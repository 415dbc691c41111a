/*
 * Runs on the main looper after ApplovinInterstitial.loadAd. It attaches an AdListener tied to
 * this attempt's handle to the owner's MAX ad, then starts the load, so every result callback
 * finds that listener.
 */
package ads.interstitial;

public final class LoadRunnable implements Runnable {
    public final ApplovinInterstitial owner;
    public final InterstitialAdapter.LoadHandle loadHandle;

    public LoadRunnable(ApplovinInterstitial owner, InterstitialAdapter.LoadHandle loadHandle) {
        this.owner = owner;
        this.loadHandle = loadHandle;
    }

    @Override
    public final void run() {
        AdListener listener = new AdListener(this);
        this.owner.applovinAd.setListener(listener);
        this.owner.applovinAd.loadAd();
    }

}
