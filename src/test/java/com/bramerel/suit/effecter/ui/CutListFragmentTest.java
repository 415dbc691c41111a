/*
 * Tests CutListFragment inside CutHostActivity against LocalServer. setUp waits until the progress
 * bar is hidden, which the tests take as the sign that the groups and effects have loaded. The
 * tests check the loaded groups, pager pages and tabs. They check a tap that downloads and unzips
 * an effect before handing it to the host, and a second tap that skips the download. A failed
 * download must toast the user without calling the host. Asset-based unpacking of the None and
 * Background items goes through CutMultipleTaskUtil directly.
 */
package com.bramerel.suit.effecter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.CutCutoutEffectLibData;
import com.bramerel.suit.effecter.utils.multi.CutMultipleTaskUtil;
import com.bramerel.suit.effecter.utils.multi.CutTaskCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import server.LocalServer;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class CutListFragmentTest {

    private LocalServer server;
    private CutHostActivity host;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        host = Robolectric.buildActivity(CutHostActivity.class).setup().get();
        // the list from the server: Hot (sky, rose), Scenery (sky, sea), Love (rose)
        Loop.runUntil(10000, () -> host.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** Taps the first effect of the pager's current page. */
    private void tapFirstEffect() {
        ViewPager pager = host.findViewById(R.id.view_pager);
        // The pager's first child is taken as the first page's grid; the tests never change page.
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        grid.getChildAt(0).findViewById(R.id.img).performClick();
    }

    @Test
    public void listLoadsGroupsAndEffectsFromServer() {
        List<CutGroupRes> groups = CutCutoutEffectLibData.getInstance().getGroupEffects();
        // Three groups come back; index 1 is Scenery, whose second effect is sea.
        assertEquals(3, groups.size());
        assertEquals("Scenery", groups.get(1).getName());
        CutRes sea = groups.get(1).getMaterial().get(1);
        assertEquals("sea", sea.getResName());
        assertEquals("Scenery", sea.getGname());
        assertEquals(CutEffectResType.ONLINE, sea.getResType());
        // the editor's list leaves group 0 out
        assertEquals(3, CutCutoutEffectLibData.getInstance().getEffects().size());
        // Rose, taken from Hot, maps to 1, which matches Love's place once group 0 is left out.
        assertEquals(1, CutCutoutEffectLibData.getInstance().getEffectGroupByRes(groups.get(0).getMaterial().get(1)));

        // The pager and the top tab strip each show all three groups.
        assertEquals(3, ((ViewPager) host.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) host.findViewById(R.id.recyclerview_top)).getAdapter().getItemCount());
        assertEquals(View.GONE, host.findViewById(R.id.ly_network_error).getVisibility());
    }

    @Test
    public void tapDownloadsUnzipsThenCallsHost() throws Exception {
        tapFirstEffect();
        // Idling the main looper runs the posted UI work, so the download animation is visible
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.download_anim).getVisibility());
        // picked fills only after the download and the unzip both finish.
        Loop.runUntil(10000, () -> !host.picked.isEmpty());

        assertEquals("sky", host.picked.get(0).getResName());
        File data = new File(CutCutoutEffectLibData.DIR + host.getPackageName() + "/cuteffect/sky_data");
        // The unpacked config declares a paste-type effect, and its background image sits beside
        // it.
        assertTrue(Files.readString(data.toPath().resolve("config.json")).contains("\"type\":\"paste\""));
        assertTrue(new File(data, "bg.png").exists());
        assertEquals(View.GONE, host.findViewById(R.id.download_anim).getVisibility());

        // once there, a tap goes to the host without a download
        tapFirstEffect();
        Loop.runUntil(10000, () -> host.picked.size() == 2);
        assertEquals(2, host.picked.size());
        assertEquals(View.GONE, host.findViewById(R.id.download_anim).getVisibility());
    }

    @Test
    public void failedDownloadTellsUserAndNotHost() throws Exception {
        // With the server stopped, the tapped effect's download fails.
        server.stop();
        tapFirstEffect();
        Loop.runUntil(10000, () -> ShadowToast.getTextOfLatestToast() != null);
        // Advancing the main looper's clock by 3 seconds lets tasks posted with a delay after the
        // failure run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("Please check your network", ShadowToast.getTextOfLatestToast());
        assertTrue(host.picked.isEmpty());
        assertEquals(View.GONE, host.findViewById(R.id.download_anim).getVisibility());
    }

    @Test
    public void noneAndUserItemsUnpackFromAssets() throws Exception {
        String dir = CutCutoutEffectLibData.DIR + host.getPackageName() + "/cuteffect/";
        int[] done = {0};
        CutTaskCallback callback = new CutTaskCallback() {
            @Override public void start() { }
            @Override public void progress(int cur, int max) { }
            @Override public void down() { done[0]++; }
            @Override public void failed() { }
        };
        // as the editor's two local items: None, and Background from cut/User
        String[][] items = {{"None", "cut/None/data.zip"}, {"Background", "cut/User/data.zip"}};
        for (String[] item : items) {
            CutMultipleTaskUtil.getInstance().startZipTask(false, host, item[1],
                    dir + item[0] + ".tmp", dir + item[0] + ".zip", dir + item[0] + "_data/", callback);
        }
        // done counts completions, so the wait ends only when both archives have unpacked.
        Loop.runUntil(10000, () -> done[0] == 2);

        // A CutRes that carries nothing but the name "None" is enough for isContentExits to report
        // the unpacked content.
        CutRes none = new CutRes();
        none.setResName("None");
        assertTrue(none.isContentExits(host));
        assertTrue(Files.readString(new File(dir + "Background_data/config.json").toPath()).contains("fore_back_filter"));
    }
}
