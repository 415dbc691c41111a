package banner;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;

/**
 * Stand-in for the app's banner wrapper (one banner slot). A load fills with a placeholder
 * banner that the next screen shows.
 */
public final class BannerAdManager {

    private static BannerAdManager instance;

    public boolean loading;
    public boolean loaded;
    /** Whether a shown banner posts its debug toast, which shows only while showToast is on. */
    public boolean notifyShow = true;
    public boolean showToast;
    public BannerAd loadedAd;
    public Context context;
    public LinkedList<BannerAd> adQueue = new LinkedList<>();

    public static synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    /** What a show asks for: the delay before it and who hears of it. */
    public final class ShowRequest {
        public long delay;
        public ShowListener listener;
    }

    /** Hears of a shown banner; the placeholder has nothing to tell. */
    public final class ShowListener {
    }

    /** Takes the next queued banner as the loaded one. */
    public void loadFromQueue(Activity activity, ShowListener listener) {
        loadedAd = adQueue.poll();
        loaded = loadedAd != null;
    }
}
