package app.rate.dialog;

import com.miribex.face.rate.dialog.LibRate2RateDialog;
import com.miribex.face.rate.dialog.LibRate2StarDialogLottie;

/**
 * The "like the app?" dialog's answer handler: which prompt this is (its ask number) and the
 * listener handed on to the star dialog.
 */
public final class RateDialogListener implements LibRate2RateDialog.RateButtonClickListener {
    public final RateDialogBuilder rateDialogManager;
    public final int showTimes;
    public final LibRate2StarDialogLottie.RateListener onRateListener;

    public RateDialogListener(RateDialogBuilder rateDialogManager, int showTimes, LibRate2StarDialogLottie.RateListener onRateListener) {
        this.rateDialogManager = rateDialogManager;
        this.showTimes = showTimes;
        this.onRateListener = onRateListener;
    }
}
