/*
 * Base type for one ad unit. Subclasses load with a LoadHandle and show with a ShowHandle; both
 * are empty marker interfaces implemented by InterstitialManager's holders.
 */
package ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAdapter {
    public String adUnitId;
    public abstract void loadAd(Activity activity, LoadHandle handle);
    public interface LoadHandle {

    }

    public abstract void showAd(ShowHandle handle);
    public interface ShowHandle {

    }

}
