package banner;

import android.app.Activity;

/**
 * Stand-in for the banner load result: a filled banner becomes the manager's loaded one.
 */
public final class BannerLoadCallback {

    private final BannerAdManager manager;

    public BannerLoadCallback(BannerAdManager manager, Activity activity) {
        this.manager = manager;
    }

    void onLoaded(BannerAd ad) {
        manager.loading = false;
        manager.loadedAd = ad;
        manager.loaded = ad != null;
    }
}
