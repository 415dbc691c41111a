package app.events;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AdShowPolicy;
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
        PrefsHelper.putString(ctx, "intad_config", "lastshowtime", String.valueOf(System.currentTimeMillis() - 61_000));
        assertTrue(InterstitialAdHelper.canShowInterstitial(ctx, "save"));
        // The daily cap of 10.
        PrefsHelper.putString(ctx, "intad_config", AdShowPolicy.dailyShowKey(), "10");
        assertFalse(InterstitialAdHelper.canShowInterstitial(ctx, "save"));
    }
}
