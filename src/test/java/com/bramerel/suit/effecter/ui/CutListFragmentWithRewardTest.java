/*
 * Tests CutListFragmentWithReward through the nested Host activity. Host records the fragment's
 * two callbacks, the reward request and the jump to the editor, in lists that the tests poll.
 * setUp starts LocalServer and waits for the list to load. A free effect still triggers one reward
 * request, with a null effect, and then downloads and jumps. A locked effect asks for a reward
 * with itself and does not jump until the earned flag is set in PrefsHelper.
 */
package com.bramerel.suit.effecter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.interfaces.EffecterItemCallBack;
import com.bramerel.suit.effecter.resource.CutRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import testutil.Loop;
import util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class CutListFragmentWithRewardTest {

    /** Hosts the list as the old editor's home would, keeping what the list asks of it. */
    public static class Host extends FragmentActivity implements EffecterItemCallBack {
        /**
         * Every reward request is recorded, including those made with a null effect.
         */
        final List<CutRes> rewardAsked = new ArrayList<>();
        /**
         * The effects the fragment sends on to the editor, in call order.
         */
        final List<CutRes> jumped = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            setContentView(container);
            // commitNow makes the fragment's views available by the time setup() returns.
            CutListFragmentWithReward fragment = new CutListFragmentWithReward();
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }

        @Override
        public void onItemShowRewardDialog(CutRes res) {
            rewardAsked.add(res);
        }

        @Override
        public void onItemJump(CutRes res) {
            jumped.add(res);
        }
    }

    private LocalServer server;
    private Host host;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        host = Robolectric.buildActivity(Host.class).setup().get();
        // the server's first group, Hot: sky (free), rose (watch an ad)
        Loop.runUntil(10000, () -> host.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void tapEffect(int index) {
        ViewPager pager = host.findViewById(R.id.view_pager);
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        // Within the first page, index 0 is sky and index 1 is rose.
        grid.getChildAt(index).findViewById(R.id.img).performClick();
    }

    @Test
    public void freeEffectDownloadsThenHostGoesOn() throws Exception {
        assertEquals(3, ((ViewPager) host.findViewById(R.id.view_pager)).getAdapter().getCount());
        tapEffect(0);
        Loop.runUntil(10000, () -> !host.jumped.isEmpty());

        // The free effect still calls onItemShowRewardDialog exactly once, passing null instead of
        // an effect.
        assertEquals(1, host.rewardAsked.size());
        assertNull(host.rewardAsked.get(0));
        assertEquals("sky", host.jumped.get(0).getResName());
        assertTrue(host.jumped.get(0).isContentExits(host));
        assertEquals(View.GONE, host.findViewById(R.id.download_anim).getVisibility());
    }

    @Test
    public void lockedEffectAsksForRewardUntilEarned() throws Exception {
        tapEffect(1);
        // Nothing is expected to happen, so a fixed 2500 ms wait gives a wrong jump or download
        // time to show up.
        Loop.runFor(2500);
        assertEquals("rose", host.rewardAsked.get(0).getResName());
        assertTrue(host.jumped.isEmpty());
        assertEquals(View.GONE, host.findViewById(R.id.download_anim).getVisibility());

        // once the ad has paid for it, the effect downloads like a free one
        PrefsHelper.putString(host, "videores_user_earned", "rose", "true");
        tapEffect(1);
        Loop.runUntil(10000, () -> !host.jumped.isEmpty());
        // The second request carries null, just as for a free effect, and rose becomes the first
        // and only jump.
        assertNull(host.rewardAsked.get(1));
        assertEquals("rose", host.jumped.get(0).getResName());
    }
}
