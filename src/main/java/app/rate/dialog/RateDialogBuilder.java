package app.rate.dialog;

import android.app.Activity;

import com.miribex.face.rate.dialog.LibRate2RateDialog;

/**
 * What the "like the app?" step needs: where it shows, the app's name and the feedback mail
 * address, and the dialog once shown.
 */
public final class RateDialogBuilder {
    public final Activity context;
    public final String appName;
    public final String feedbackUri;
    public LibRate2RateDialog dialog;

    public RateDialogBuilder(Activity context, String appName, String feedbackUri) {
        this.context = context;
        this.appName = appName;
        this.feedbackUri = feedbackUri;
    }
}
