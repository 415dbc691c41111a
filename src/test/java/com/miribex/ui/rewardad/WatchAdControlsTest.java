/*
 * Checks the reward-ad dialogs from two packages, plus the app's own watch-ad dialogs, by clicking
 * their buttons and recording listener calls in order in one list. In the reward test each
 * dialog's watch button is clicked. The main looper then runs through Loop until a close event
 * arrives or 12 s of looper time pass, and the whole start, reward, close sequence is expected.
 * The gif dialogs must tell their two buttons apart, and the app's dialogs must pass watch and
 * close on to the host and dismiss themselves.
 */
package com.miribex.ui.rewardad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.ui.EffecterLuckyWatchAdDialog;
import com.bramerel.suit.effecter.ui.EffecterWatchAdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.AdManager;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class WatchAdControlsTest {

    /**
     * Each test asserts the exact order of names, so a missing, extra or repeated call fails it.
     * JUnit builds a new instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * A fully set-up activity that serves as every dialog's context and as the activity the ad is
     * shown over.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void watchButtonShowsRewardAdAndReportsReward() throws Exception {
        WatchAdDialog dialog = new WatchAdDialog(activity);
        // The dialog gets its layout and two button ids; btn_apply is the one clicked to watch.
        dialog.setLayout(R.layout.view_video_ad_dialog, R.id.btn_apply, R.id.btn_videoad_close1);
        dialog.setRewardAdManager(AdManager.getInstance("ai_cut_reward"), 15000);
        dialog.setShowAdActivity(activity);
        dialog.setOnWatchAdDialogListener(new WatchAdDialog.WatchAdListener() {
            @Override public void onAdStarted() { events.add("started"); }
            @Override public void onAdRewarded() { events.add("rewarded"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onAdFailed() { events.add("failed"); }
            @Override public void onAdShowFailed() { events.add("showFailed"); }
        });
        dialog.findViewById(R.id.btn_apply).performClick();
        // Close is the last event expected, so waiting for it lets the earlier ones arrive. The
        // wait lasts at most 12000 ms of looper time, in 100 ms steps.
        Loop.runUntil(12000, () -> events.contains("close"));
        assertEquals(List.of("started", "rewarded", "close"), events);

        // Cleared so the second dialog's events are checked on their own.
        events.clear();
        com.norratec.userlevelapplovin.ui.rewardad.WatchAdDialog other =
                new com.norratec.userlevelapplovin.ui.rewardad.WatchAdDialog(activity);
        other.setLayout(R.layout.view_video_ad_dialog, R.id.btn_apply, R.id.btn_videoad_close1);
        other.setRewardAdManager(AdManager.getInstance("ai_cut_reward"), 15000);
        other.setShowAdActivity(activity);
        other.setOnWatchAdDialogListener(new com.norratec.userlevelapplovin.ui.rewardad.WatchAdDialog.WatchAdDialogListener() {
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onAdEarn() { events.add("earn"); }
            @Override public void onShowSucc() { events.add("shown"); }
            @Override public void onShowFail() { events.add("showFail"); }
            @Override public void onAdTimeout() { events.add("timeout"); }
        });
        other.findViewById(R.id.btn_apply).performClick();
        Loop.runUntil(12000, () -> events.contains("close"));
        // This dialog's listener uses different names for the same sequence: shown, earn, close.
        assertEquals(List.of("shown", "earn", "close"), events);
    }

    @Test
    public void gifDialogsTellWatchAndSkipApart() {
        WatchAdGifDialog gif = new WatchAdGifDialog(activity);
        gif.setLayout(R.layout.view_video_ad_dialog2, R.id.btn_apply2, R.id.btn_videoad_close2);
        // Here setupView runs before the listener is set; the other dialog sets its listener
        // first. The test expects both orders to route clicks to the listener.
        gif.setupView();
        gif.setOnWatchAdGifDialogListener(new WatchAdGifDialog.WatchAdGifListener() {
            @Override public void onSecondButtonClick() { events.add("second"); }
            @Override public void onFirstButtonClick() { events.add("first"); }
        });
        com.norratec.userlevelapplovin.ui.rewardad.WatchAdGifDialog other =
                new com.norratec.userlevelapplovin.ui.rewardad.WatchAdGifDialog(activity);
        other.setLayout(R.layout.view_video_ad_dialog2, R.id.btn_apply2, R.id.btn_videoad_close2);
        other.setOnWatchAdGifDialogListener(new com.norratec.userlevelapplovin.ui.rewardad.WatchAdGifDialog.GifDialogListener() {
            @Override public void onSkip() { events.add("skip"); }
            @Override public void onWatch() { events.add("watch"); }
        });
        other.setupView();

        gif.findViewById(R.id.btn_videoad_close2).performClick();
        gif.findViewById(R.id.btn_apply2).performClick();
        other.findViewById(R.id.btn_apply2).performClick();
        other.findViewById(R.id.btn_videoad_close2).performClick();
        // The close button must map to second and skip, and the apply button to first and watch.
        assertEquals(List.of("second", "first", "watch", "skip"), events);
    }

    @Test
    public void effecterDialogsAskHostToWatchAndCloseOnce() {
        EffecterWatchAdDialog watch = new EffecterWatchAdDialog(activity, new EffecterWatchAdDialog.IWarchDialog() {
            @Override public void close() { events.add("close"); }
            @Override public void watchClick() { events.add("watch"); }
        });
        // a new show drops a loading cover left from the last one
        watch.showLoadingAd();
        watch.show();
        assertFalse(watch.isLoadingAdShowing());
        watch.findViewById(R.id.btn_apply).performClick();
        // Clicking watch and then close must report each exactly once and leave the dialog
        // dismissed.
        watch.findViewById(R.id.btn_videoad_close1).performClick();
        assertFalse(watch.isShowing());
        // Once dismissed, onBackPressed is expected to return false.
        assertFalse(watch.onBackPressed());

        EffecterLuckyWatchAdDialog lucky = new EffecterLuckyWatchAdDialog(activity, new EffecterLuckyWatchAdDialog.ILuckyWarchDialog() {
            @Override public void watchClick() { events.add("luckyWatch"); }
            @Override public void close() { events.add("luckyClose"); }
        });
        lucky.show();
        // On the lucky dialog, the btn_apply2 click must report luckyClose rather than luckyWatch,
        // and it dismisses the dialog.
        lucky.findViewById(R.id.btn_apply2).performClick();
        assertFalse(lucky.isShowing());
        assertEquals(List.of("watch", "close", "luckyClose"), events);
    }
}
