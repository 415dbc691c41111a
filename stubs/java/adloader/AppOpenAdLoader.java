package adloader;

import android.app.Activity;
import android.app.Application;

import com.applovin.mediation.ads.PlaceholderAdNetwork;

/**
 * Stand-in for the app-open ad loader: the placeholder network fills at once, unless a test set
 * it to no fill.
 */
public final class AppOpenAdLoader {

    public Activity activity;
    public boolean isLoading;
    public boolean isLoaded;
    public boolean isShown;
    public String adKey;
    public Application application;
    public AppOpenAd appOpenAd;

    public AppOpenAdLoader(String adKey, Application application) {
        this.adKey = adKey;
        this.application = application;
    }

    public void loadAd() {
        if (PlaceholderAdNetwork.answer != PlaceholderAdNetwork.Answer.NO_FILL) {
            appOpenAd = new AppOpenAd();
            isLoaded = true;
        }
    }
}
