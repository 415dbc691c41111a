/*
 * Gates and drives interstitial ads on the "base_intad" and "ai_cut_int" InterstitialManager
 * instances. canShowInterstitial chains rate, segment, first-show, daily-cap and cooldown checks,
 * and each runs only while the previous ones passed. showInterstitial runs that gate, then logs
 * and shows, handing success to ShowSuccessListener. The two preload methods only load an ad.
 */
package app.events;

import android.app.Activity;
import android.content.Context;

import app.common.AdShowPolicy;

import ad.config.AdConfigParser;

import ads.interstitial.InterstitialManager;

import analytics.EventLogger;

import util.PrefsHelper;

import org.json.JSONObject;

/**
 * Single entry-point that each "show-inter" call-site flows through.
 * Before showing, the source's rate, the policy checks, the daily cap and
 * the cooldown since the last display are evaluated.
 */
public final class InterstitialAdHelper {

    public static boolean canShowInterstitial(Context ctx, String source) {
        // Any source other than "enter", "back" and "save", null included, leaves this false and
        // is always refused.
        boolean allow = false;
        if ("enter".equals(source)) {
            allow = AdShowPolicy.checkRateForKey("ENterIn_Rate");
        }
        if ("back".equals(source)) {
            allow = AdShowPolicy.checkRateForKey("BackIn_Rate");
        }
        if ("save".equals(source)) {
            allow = AdShowPolicy.checkRateForKey("SaveIn_Rate");
        }
        if (allow) {
            allow = AdShowPolicy.matchesUserSegment(ctx);
        }
        if (allow) {
            allow = AdShowPolicy.hasReachedFirstShow(ctx);
        }
        if (allow) {
            int cap = AdConfigParser.getIntConfig("Allinter_maxcount");
            String stored = PrefsHelper.getString(ctx, "intad_config", AdShowPolicy.dailyShowKey());
            int current = 0;
            // A missing or unparsable stored count is treated as 0. With a cap of 0, every check
            // fails.
            try { current = Integer.parseInt(stored); } catch (Exception ignored) {}
            allow = current < cap;
        }
        if (allow) {
            int cooldown = AdConfigParser.getIntConfig("Allinter_showtimes");
            String last = PrefsHelper.getString(ctx, "intad_config", "lastshowtime");
            long lastTs = 0;
            try { lastTs = Long.parseLong(last); } catch (Exception ignored) {}
            // Example: with a 30 s cooldown and a last show 20 s ago, 20000 - 30000 gives -10000,
            // so the show is refused. With no stored time, lastTs is 0 and the check passes.
            long delta = System.currentTimeMillis() - lastTs - cooldown * 1000;
            allow = delta >= 0;
        }
        return allow;
    }

    /* -------- Preload helpers -------- */

    public static void showBaseInterstitial(Activity activity) {
        // Only loads the "base_intad" ad; nothing is shown here. Each check runs only if the one
        // before it passed.
        boolean ok = AdShowPolicy.matchesUserSegment(activity.getApplicationContext());
        if (ok) ok = AdShowPolicy.hasReachedFirstShow(activity.getApplicationContext());
        if (ok) ok = AdShowPolicy.shouldLoadByRate();
        if (ok) {
            try {
                InterstitialManager.getInstance("base_intad")
                        .load(activity, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs the same checks as showBaseInterstitial, but loads the "ai_cut_int" instance.
     */
    public static void showAiCutInterstitial(Activity activity) {
        boolean ok = AdShowPolicy.matchesUserSegment(activity.getApplicationContext());
        if (ok) ok = AdShowPolicy.hasReachedFirstShow(activity.getApplicationContext());
        if (ok) ok = AdShowPolicy.shouldLoadByRate();
        if (ok) {
            try {
                InterstitialManager.getInstance("ai_cut_int")
                        .load(activity, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /* -------- Primary show call-site -------- */

    public static void showInterstitial(Activity activity, String source) {
        if (!canShowInterstitial(activity.getApplicationContext(), source)) {
            return;
        }
        try {
            try {
                JSONObject p = new JSONObject();
                // The "to_show" event is logged before the show attempt, and its own failures are
                // swallowed so logging never blocks the show.
                p.put("item", "to_show");
                p.put("action_type", "inter");
                EventLogger.logEvent("ad_show", p);
            } catch (Exception ignored) {}
            try {
                InterstitialManager mgr = InterstitialManager.getInstance("base_intad");
                mgr.show(activity, 500L,
                        new ShowSuccessListener(activity, mgr));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Error err) {
            err.printStackTrace();
        }
    }
}
