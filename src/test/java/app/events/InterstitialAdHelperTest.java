/*
 * Checks interstitial gating and show handling against the ad config shipped with the app. The
 * first test drives the gate through the AdShowPolicy counters and values stored under
 * "intad_config": the first show needs one save, each source has its own rate, a 60 s cooldown
 * runs from the last show, and there is a daily cap of 10. The second test loads an ad, removes
 * the loaded object beneath it, and logs listener callbacks into the shared events list. This
 * checks that a failed show is followed by a reload and a successful show.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdConfigParser;
import ads.interstitial.ApplovinInterstitial;
import ads.interstitial.InterstitialManager;
import app.common.AdShowPolicy;
import testutil.Loop;
import util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest {

    @Test
    public void shippedPolicyGatesBySourceRateFirstShowDailyCapAndCooldown() throws Exception {
        Thread.sleep(200); // the Application's loader reads the shipped ad config
        Context ctx = RuntimeEnvironment.getApplication();
        // No save yet: the first show needs one.
        assertFalse(InterstitialAdHelper.canShowInterstitial(ctx, "save"));
        AdShowPolicy.incrementSaveCount(ctx);
        assertTrue(InterstitialAdHelper.canShowInterstitial(ctx, "save"));
        // "enter" has rate 0; an unknown source is never shown.
        assertFalse(InterstitialAdHelper.canShowInterstitial(ctx, "enter"));
        assertFalse(InterstitialAdHelper.canShowInterstitial(ctx, "share"));
        // A show starts the 60 s cooldown.
        AdShowPolicy.recordShowTime(ctx);
        assertFalse(InterstitialAdHelper.canShowInterstitial(ctx, "save"));
        // Backdating lastshowtime by 61 s, one second past the 60 s cooldown, reopens the gate;
        // the value is stored as a string of epoch milliseconds.
        PrefsHelper.putString(ctx, "intad_config", "lastshowtime", String.valueOf(System.currentTimeMillis() - 61_000));
        assertTrue(InterstitialAdHelper.canShowInterstitial(ctx, "save"));
        // The daily cap of 10.
        PrefsHelper.putString(ctx, "intad_config", AdShowPolicy.dailyShowKey(), "10");
        assertFalse(InterstitialAdHelper.canShowInterstitial(ctx, "save"));
    }

    /**
     * Shared by every Recorder of the test instance and appended in call order, so the final
     * assertion also checks ordering across the two listeners.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Prefixes each callback with a name so events from the two show calls can be told apart;
     * clicks are not logged.
     */
    private class Recorder implements InterstitialManager.ShowListener {
        final String name;
        Recorder(String name) { this.name = name; }
        @Override public void showSucc() { events.add(name + ":showSucc"); }
        @Override public void showFail(int code) { events.add(name + ":showFail"); }
        @Override public void onAdColse() { events.add(name + ":onAdColse"); }
        @Override public void onAdClick() { }
        @Override public void onAdTimeOut() { events.add(name + ":onAdTimeOut"); }
        @Override public void reloadAd() { events.add(name + ":reloadAd"); }
    }

    @Test
    public void showOfALoadedAdNoLongerThereFailsAndTheNextShowLoadsAgain() throws Exception {
        // Waits until the parser holds config JSON before loading, for up to 2 s.
        Loop.runUntil(2000, () -> AdConfigParser.getConfigJson() != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialManager manager = new InterstitialManager("base_intad");
        manager.load(activity, null);
        // Runs the loop for a second so the load can finish and set currentAd.
        Loop.runFor(1000);
        ((ApplovinInterstitial) manager.currentAd).applovinAd = null;
        manager.show(activity, 0, new Recorder("gone"));
        manager.show(activity, 2000, new Recorder("again"));
        Loop.runFor(1000);
        // The first listener only gets showFail; the second gets reloadAd, then showSucc and the
        // close callback, in that order.
        assertEquals(List.of("gone:showFail", "again:reloadAd", "again:showSucc", "again:onAdColse"), events);
    }
}
