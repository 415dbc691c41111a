package ratehelper;

import android.app.Activity;

/**
 * A feedback mail draft: the activity that sends it, the app's name and the mail address.
 */
public final class EmailFeedback {
    public final Activity activity;
    public String appName;
    public String feedbackUri;

    public EmailFeedback(Activity activity) {
        this.activity = activity;
    }
}
