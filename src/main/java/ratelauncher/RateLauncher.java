package ratelauncher;

import android.app.Activity;

import com.miribex.face.rate.dialog.LibRate2StarDialogLottie;

/**
 * Launches the rating flow's outside steps from an activity.
 */
public final class RateLauncher {

    /** The star dialog's listener: the activity whose app records that the user rated. */
    public static final class RateActivityListener implements LibRate2StarDialogLottie.RateListener {
        public final Activity activity;

        public RateActivityListener(Activity activity) {
            this.activity = activity;
        }
    }
}
