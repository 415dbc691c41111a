/*
 * Checks the start page, the guide and the home screen against a LocalServer that each test starts
 * and stops. Tests build activities with Robolectric and read the intents they start through next,
 * which takes one queued intent per call. The first test covers a first launch and then a later
 * launch in the same application state. The second covers the home tabs, effect clicks and the pro
 * button once the server's effects have loaded. The third covers the two-press back exit.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.editor.toonplay.cartoonphoto.billing.BillingActivity;
import com.bramerel.editor.toonplay.cartoonphoto.effecter.CutPhotoSelector;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.SinglePhotoSelector;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started before and stopped after every test, so no two tests share a running server.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Removes and returns the oldest intent the activity started that has not been read yet, or
     * null when none is left.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideAndLaterStartsGoHome() throws Exception {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // The start page opens its next screen only after a wait, so the intent is read after 2000
        // have passed.
        Loop.runFor(2000);
        Intent guideIntent = next(start);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // a swipe to the last page shows the policy links, a swipe back hides them
        guide.binding.pageList.scrollToPosition(2);
        Loop.runFor(100);
        assertEquals(View.VISIBLE, guide.binding.policyText.getVisibility());
        guide.binding.pageList.scrollToPosition(0);
        Loop.runFor(100);
        assertEquals(View.GONE, guide.binding.policyText.getVisibility());
        // After three Next clicks the guide has started MainActivity with from_start true and is
        // finishing, as the assertions below check.
        for (int i = 0; i < 3; i++) {
            guide.binding.nextButton.performClick();
            Loop.runFor(1000);
        }
        Intent home = next(guide);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("from_start", false));
        assertTrue(guide.isFinishing());

        // A second start page in the same test goes straight to MainActivity, so the guide's
        // completion is still seen by a new activity instance.
        StartPageActivity again = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Loop.runFor(2000);
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void homeTabsListTheServersEffectsAndOpenTheirPickers() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 10000 for both the instalook fragment's view and the library's groups; the
        // assertions after it restate the condition, so a wait that ends without it still fails
        // here.
        Loop.runUntil(10000, () -> home.pagerAdapter.instalook.getView() != null
                && !CutCutoutEffectLibData.getInstance().getGroupEffects().isEmpty());
        assertNotNull(home.pagerAdapter.instalook.getView());
        assertFalse(CutCutoutEffectLibData.getInstance().getGroupEffects().isEmpty());
        // Clicking the second tab view selects page 1 of vp_main.
        home.tabLayout.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());

        // The gallery permission is granted before the click, so the intent read next is the
        // picker itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        AIEffectBeanMaterial toon = new AIEffectBeanMaterial();
        toon.setName("Toon");
        // The material and position 2 come back as the picker's ai_material and ai_in_group_pos
        // extras; an empty group is enough for the click.
        home.onItemClick(toon, new AIEffectGroupBeanMaterial(), 2);
        Intent picker = next(home);
        assertEquals(SinglePhotoSelector.class.getName(), picker.getComponent().getClassName());
        assertEquals("Toon", ((AIEffectBeanMaterial) picker.getSerializableExtra("ai_material")).getName());
        assertEquals(2, picker.getIntExtra("ai_in_group_pos", -1));

        // Takes the first effect the library loaded during the earlier wait.
        CutRes sky = CutCutoutEffectLibData.getInstance().getEffects().get(0);
        home.onItemClick(sky);
        // Unlike the AI picker, which is read at once, the cut picker is read only after a short
        // run of the loop.
        Loop.runFor(100);
        Intent cut = next(home);
        assertEquals(CutPhotoSelector.class.getName(), cut.getComponent().getClassName());
        assertEquals(sky.getResName(), ((CutRes) cut.getSerializableExtra("effect_res")).getResName());

        home.findViewById(R.id.btn_pro).performClick();
        assertEquals(BillingActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void oneBackWarnsAndASecondWithinTwoSecondsLeaves() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The first back shows the warning toast and keeps the activity; the second press comes
        // with no time passed, well inside the two seconds, and finishes it.
        controller.get().onBackPressed();
        assertEquals("Tap back again to exit app", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
