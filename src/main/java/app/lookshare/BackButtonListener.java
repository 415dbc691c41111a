package app.lookshare;

import android.app.Activity;
import android.view.View;

/**
 * The share screen's back button, which goes the way of the back key.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final Activity activity;

    public BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
