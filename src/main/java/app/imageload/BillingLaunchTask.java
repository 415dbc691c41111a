/*
 * Runnable that opens the billing screen from the main activity, sending a "lead" source tag and
 * the stored leadTimes count as extras, then sliding the new screen in from the bottom.
 */
package app.imageload;

import android.content.Intent;

import com.bramerel.editor.toonplay.cartoonphoto.MainActivity;
import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;

public final class BillingLaunchTask implements Runnable {

    public final MainActivity activity;
    public final int leadTimes;

    public BillingLaunchTask(
            MainActivity activity, int leadTimes) {
        this.activity = activity;
        this.leadTimes = leadTimes;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, BillingActivity.class);
        intent.putExtra("from_page", "lead");
        intent.putExtra("lead_times", leadTimes);
        // Android applies overridePendingTransition to the activity start just made, so that call
        // must stay directly after this one.
        activity.startActivity(intent);
        // Enter animation, no exit animation.
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }
}
