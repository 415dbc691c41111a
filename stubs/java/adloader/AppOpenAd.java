package adloader;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for a loaded app-open ad of the placeholder network; showing it shows nothing.
 */
public final class AppOpenAd {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        Log.i("AppOpenAd", "placeholder app-open ad over " + activity);
    }
}
