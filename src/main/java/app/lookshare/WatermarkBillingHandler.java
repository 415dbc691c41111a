package app.lookshare;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bramerel.editor.toonplay.cartoonphoto.instalook.LookShareActivity;

/**
 * Back from the Pro page opened to remove the watermark: once subscribed, the watermark goes the
 * way a subscriber's tap removes it; unpaid, it stays.
 */
public final class WatermarkBillingHandler implements ActivityResultCallback<ActivityResult> {
    public final LookShareActivity activity;

    public WatermarkBillingHandler(LookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                && result.getData().getBooleanExtra("billing_result", false)) {
            activity.onClick(activity.binding.titleText);
        }
    }
}
