/*
 * Robolectric tests of the ad layer as seen from outside: the order of ShowCallback events that a
 * rewarded show produces for each PlaceholderAdNetwork answer, the manager's state after a
 * preload, how AdLevelConfig picks a waterfall group from the shipped config, and the app open ad
 * shown when the process starts. Each test compares the full list of callback names, so a missing
 * or extra event fails it just as a wrong order does. Shared state is reset around each test:
 * AdManager.instances before it and the network answer after it.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.ads.PlaceholderAdNetwork;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ad.config.AdLevelConfig;
import adloader.AppOpenAdLoader;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Records each callback by name in the order it arrives, across all shows in a test.
     */
    private final AdManager.ShowCallback callback = new AdManager.ShowCallback() {
        @Override public void showSucc() { events.add("showSucc"); }
        @Override public void showFail(int errcode) { events.add("showFail"); }
        @Override public void onAdColse() { events.add("onAdColse"); }
        @Override public void onAdEarn() { events.add("onAdEarn"); }
        @Override public void onAdTimeOut() { events.add("onAdTimeOut"); }
        @Override public void reloadAd() { events.add("reloadAd"); }
    };

    @org.junit.Before
    public void noAdsLoaded() {
        // getInstance then starts from an empty AdManager.instances rather than a manager left
        // from an earlier test.
        AdManager.instances.clear();
    }

    @After
    public void fill() {
        // A test that switches the answer to NO_FILL or DISPLAY_FAILED would otherwise leave it
        // set for the tests after it.
        PlaceholderAdNetwork.answer = PlaceholderAdNetwork.Answer.FILL;
    }


    @Test
    public void rewardedShowWithFillDeliversSuccessRewardAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getInstance("ai_cut_reward");
        manager.show(activity, 15000, callback);
        Loop.runFor(12000);
        // With a fill, reloadAd comes first, then start, reward and close, in that order.
        assertEquals(List.of("reloadAd", "showSucc", "onAdEarn", "onAdColse"), events);

        // A loaded unit's 10 s timer no longer moves the waterfall on.
        manager.preload(activity);
        Loop.runFor(12000);
        assertNotNull(manager.readyAd);
        // After the preload, the ready ad is also the pending one and the loader has stopped
        // loading, even once time has run past it.
        assertSame(manager.readyAd, manager.pendingAd);
        assertFalse(manager.loader.loading);
    }

    @Test
    public void rewardedShowWithoutFillTimesOutAndDisplayFailureReportsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaceholderAdNetwork.answer = PlaceholderAdNetwork.Answer.NO_FILL;
        AdManager.getInstance("instalook_reward").show(activity, 8000, callback);
        Loop.runFor(9000);
        // Without a fill, the 8000 ms show limit passes inside the 9000 ms run, and only
        // onAdTimeOut follows reloadAd, with no showFail.
        assertEquals(List.of("reloadAd", "onAdTimeOut"), events);

        events.clear();
        PlaceholderAdNetwork.answer = PlaceholderAdNetwork.Answer.DISPLAY_FAILED;
        AdManager.getInstance("instalook_reward").show(activity, 8000, callback);
        Loop.runFor(1000);
        // A fill that fails to display reports showFail right after reloadAd, within the 1000 ms
        // run.
        assertEquals(List.of("reloadAd", "showFail"), events);
    }

    @Test
    public void showOfALoadedAdNoLongerThereFailsAndTheNextShowLoadsAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getInstance("instalook_reward");
        manager.preload(activity);
        Loop.runFor(1000);
        ((RewardedAd) manager.readyAd).rewardedAd = null;
        // readyAd was emptied above, so the first show fails at once with showFail and no
        // reloadAd, and the second loads again and runs the full fill sequence.
        manager.show(activity, 5000, callback);
        manager.show(activity, 5000, callback);
        Loop.runFor(2000);
        assertEquals(List.of("showFail", "reloadAd", "showSucc", "onAdEarn", "onAdColse"), events);
    }

    @Test
    public void shippedConfigPicksOneGroupByWeightAsTheWaterfall() throws Exception {
        Loop.runFor(100);
        AdLevelConfig config = AdLevelConfig.load("ai_cut_reward");
        assertEquals(2, config.groups.size());
        Set<Integer> picked = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // Each pick returns one group's levels as the waterfall; across 200 picks both group
            // sizes must appear, and each group must start with the max level.
            List<AdLevelConfig.AdLevel> levels = config.pickGroup();
            picked.add(levels.size());
            assertEquals("max", levels.get(0).levelKey);
        }
        // group1 holds two levels, group2 one: both weights win sometimes.
        assertEquals(Set.of(1, 2), picked);
        // With the second group's weight at 0, the pick must be the first group, whose first level
        // value is ai-cut-reward-high.
        config.groups.get(1).rate = 0;
        assertEquals("ai-cut-reward-high", config.pickGroup().get(0).levelValue);
        // group2 failed to parse: the groups that did are picked from
        config.groups.remove(1);
        // Only the first group, with its two levels, is left to pick from.
        assertEquals(2, config.pickGroup().size());
    }

    @Test
    public void appOpenAdShowsWhenTheProcessComesToTheForeground() {
        // The application's own app open loader must have loaded before the test body starts.
        assertTrue(ToonPlayApplication.appOpenAdLoader.isLoaded);
        // The host moves the process to the background and back, as Android does.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The process lifecycle is a LifecycleRegistry, so the test drives it by hand: ON_CREATE
        // here, ON_START below.
        process.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AppOpenAdLoader loader = new AppOpenAdLoader("base_appopenad", RuntimeEnvironment.getApplication());
        loader.loadAd();
        // The new loader replaces the application's, so the ON_START below is expected to show
        // this one, as checked through isShown.
        ToonPlayApplication.appOpenAdLoader = loader;
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(loader.isShown);
    }
}
