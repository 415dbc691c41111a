package app.rate.dialog;

import android.content.DialogInterface;

import app.common.AnalyticsLogger;

/**
 * Logs a "like the app?" dialog closed without an answer, e.g. "ask_cancel_2" on the second ask.
 */
public final class RateCancelListener implements DialogInterface.OnCancelListener {
    private final int askTimes;

    public RateCancelListener(int askTimes) {
        this.askTimes = askTimes;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsLogger.sendEvent("Rate_2.0", "ask_rate_" + askTimes, "ask_cancel_" + askTimes);
    }
}
