package banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.ads.PlaceholderAdNetwork;

/**
 * Stand-in for the banner load on the shared executor: the placeholder network fills unless a
 * test set it to no fill; the result goes to the callback on the main thread.
 */
public final class BannerLoadTask implements Runnable {

    private final BannerAdManager manager;
    private final BannerLoadCallback callback;

    public BannerLoadTask(BannerAdManager manager, Context context, BannerLoadCallback callback) {
        this.manager = manager;
        this.callback = callback;
        manager.loading = true;
    }

    @Override
    public void run() {
        BannerAd ad = PlaceholderAdNetwork.answer == PlaceholderAdNetwork.Answer.NO_FILL ? null : new BannerAd();
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(ad));
    }
}
