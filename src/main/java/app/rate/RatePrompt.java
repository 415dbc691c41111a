/*
 * Decides whether to show the app-rating dialog, and otherwise may show an interstitial ad
 * instead. The decision chains several checks: remote-config values, a random percentage draw, and
 * counters in "rate_prefs". These are an SDK blocklist, a prior rate-or-feedback flag, the
 * percentage, daily and total display caps, and then a share-count pattern. When the dialog is
 * shown, the method raises a separate "face_rate" ask counter, logs events, and wires the dialog
 * to its listeners. It then raises the total and daily counters that later calls check.
 */
package app.rate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.miribex.face.rate.dialog.LibRate2RateDialog;
import com.miribex.face.rate.dialog.LibRate2StarDialogLottie;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.wang.avi.R;

import config.RemoteConfig;
import analytics.EventLogger;
import app.common.AnalyticsLogger;
import ratelauncher.RateLauncher;
import app.rate.dialog.RateCancelListener;
import app.rate.dialog.RateDialogBuilder;
import app.rate.dialog.RateDialogListener;

import app.events.InterstitialAdHelper;

import java.util.HashMap;
import java.util.Random;

public final class RatePrompt {

    public static void showRateIfNeeded(Activity activity) {
        Context appCtx = activity.getApplicationContext();

        boolean shouldShow;
        int sdk = Build.VERSION.SDK_INT;
        String disableSdks = RemoteConfig.getInstance().getString("rate_notshow_versions");
        // This is a substring match, so a value of "28,29" blocks the prompt on SDK 29.
        if ((!TextUtils.isEmpty(disableSdks) && disableSdks.contains(String.valueOf(sdk)))) {
            shouldShow = false;
        } else {
            SharedPreferences prefs = appCtx.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);
            boolean rateOrFeedback = prefs.getBoolean("rate_or_feedback", false);
            if (rateOrFeedback) {
                shouldShow = false;
            } else {
                boolean rate = true;
                try {
                    String ratePercent = RemoteConfig.getInstance().getString("rate_rate");
                    // Only an all-digit value applies, and otherwise rate stays true. With "30",
                    // the draw is 1 to 100 and passes only for 1 to 30, so about 30% of calls
                    // pass; "0" never passes. A value too large for int throws, and the catch
                    // keeps rate true.
                    if (ratePercent.matches("^\\d+$")) {
                        int random = new Random().nextInt(100) + 1;
                        if (random <= Integer.parseInt(ratePercent)) {
                            rate = true;
                        } else {
                            rate = false;
                        }
                    }
                } catch (Exception e) {
                }
                if (rate) {
                    int cacheDayShowCount = RateCounter.getDayShowCount(appCtx);

                    // Each default applies when the key is missing or not an integer, because
                    // parseInt throws and the empty catch keeps it.
                    int dayMaxTimes = 3;
                    try {
                        String dayMaxTimesStr = RemoteConfig.getInstance().getString("rate_day_maxtimes");
                        dayMaxTimes = Integer.parseInt(dayMaxTimesStr);
                    } catch (Exception e) {
                    }

                    if (cacheDayShowCount < dayMaxTimes) {
                        int cacheTotalShowCount = prefs.getInt("rate_total_show_count", 0);

                        int totalMaxTimes = 3;
                        try {
                            String totalMaxTimesStr = RemoteConfig.getInstance().getString("rate_total_maxtimes");
                            totalMaxTimes = Integer.parseInt(totalMaxTimesStr);
                        } catch (Exception e) {
                        }

                        if (cacheTotalShowCount < totalMaxTimes) {
                            int inshareCount = prefs.getInt("rate_inshare_count", 0);

                            int againTimes = 1;
                            try {
                                String againTimesStr = RemoteConfig.getInstance().getString("rate_again_times");
                                againTimes = Integer.parseInt(againTimesStr);
                            } catch (Exception e) {
                            }

                            int firstShow = 1;
                            try {
                                String firstShowStr = RemoteConfig.getInstance().getString("rate_first_show");
                                firstShow = Integer.parseInt(firstShowStr);
                            } catch (Exception e) {
                            }

                            // The prompt fires at firstShow shares and then every (againTimes + 1)
                            // shares after that. With firstShow 1 and againTimes 1, counts 1, 3
                            // and 5 qualify, since (3 - 1) % 2 == 0. With againTimes 2, counts 1,
                            // 4 and 7 qualify. Counts below firstShow never qualify.
                            boolean shareCountOk = (inshareCount == firstShow || inshareCount > firstShow && ((inshareCount - firstShow) % (againTimes + 1)) == 0);
                            if (shareCountOk) {
                                shouldShow = true;
                            } else {
                                shouldShow = false;
                            }
                        } else {
                            shouldShow = false;
                        }
                    } else {
                        shouldShow = false;
                    }
                } else {
                    shouldShow = false;
                }
            }
        }

        if (!shouldShow) {
            // The interstitial shows only when the subscription status is known to be false; a
            // null value shows nothing.
            if(Boolean.FALSE.equals(ToonPlayApplication.isSubscribed.getValue())) {
                InterstitialAdHelper.showInterstitial(activity, "save");
            }
            return;
        }

        // This is checked only on the show path, so the interstitial branch above runs even for a
        // finishing activity.
        if (activity.isFinishing()) {
            return;
        }

        RateDialogBuilder rateDialog = new RateDialogBuilder(activity, activity.getResources().getString(R.string.app_name), activity.getResources().getString(R.string.rate_g0));
        // The star dialog records through this listener's activity that the user rated.
        LibRate2StarDialogLottie.RateListener rateListener = new RateLauncher.RateActivityListener(activity);

        // Count how many times the rating dialog has been asked for
        int askTimes = activity.getSharedPreferences("face_rate", Context.MODE_PRIVATE).getInt("rate_ask_times", 0) + 1;
        SharedPreferences.Editor editorAsk = rateDialog.context.getSharedPreferences("face_rate", Context.MODE_PRIVATE).edit();
        editorAsk.putInt("rate_ask_times", askTimes);
        editorAsk.commit();
        // askTimes also goes to both listeners, so the third ask is logged as ask_rate_3 and
        // ask_show_3.
        AnalyticsLogger.sendEvent("Rate_2.0", "ask_rate_" + askTimes, "ask_show_" + askTimes);

        rateDialog.dialog = new LibRate2RateDialog(rateDialog.context);
        // The dialog object is stored on the builder before showDialog, and the listener receives
        // the builder.
        rateDialog.dialog.showDialog(new RateDialogListener(rateDialog, askTimes, rateListener));
        rateDialog.dialog.setOnCancelListener(new RateCancelListener(askTimes));

        // The total and daily counters rise only after the dialog is shown, so the caps count
        // displays, not evaluations.
        SharedPreferences prefs = appCtx.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);
        int cacheTotalShowCount = prefs.getInt("rate_total_show_count", 0);
        SharedPreferences.Editor editorTotal = prefs.edit();
        editorTotal.putInt("rate_total_show_count", cacheTotalShowCount + 1);
        editorTotal.commit();

        // This reads through RateCounter, the same reader that the daily-cap check at the top
        // uses.
        int cacheDayShowCount = RateCounter.getDayShowCount(appCtx);
        SharedPreferences.Editor editorDay = prefs.edit();
        editorDay.putInt("rate_day_show_count", cacheDayShowCount + 1);
        editorDay.commit();

        HashMap<String, String> event = new HashMap<>();
        event.put("rate_new", "ask_show");
        EventLogger.logEvent("app_rate", event);
    }
}
