/*
 * Tests how the effect-group catalog reaches EffectGroupViewModel.groupData from a local HTTP
 * server, from cache and from the copy shipped in assets. Each test starts a LocalServer
 * beforehand and stops it afterwards. The load helper sets loading to true, runs the loader, pumps
 * the main looper until loading turns false and returns whatever groupData holds. GroupDataLoader
 * is used for the full fallback chain, while NetGroupFetcher is checked as the refresh path whose
 * failure must leave the shown groups untouched.
 */
package app.lookshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class GroupDataLoaderTest {

    private LocalServer server;
    /**
     * Not final, because the cache test swaps in a fresh model so its second load cannot simply
     * reuse the first one's data.
     */
    private EffectGroupViewModel viewModel = new EffectGroupViewModel();

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs a loader as the tab does and waits for loading to go false. */
    private List<AIEffectGroupBeanMaterial> load(Runnable loader) throws InterruptedException {
        // Set to true first so the wait below cannot pass before the loader starts.
        viewModel.loading.setValue(true);
        loader.run();
        // Up to 500 rounds of 10 ms, about 5 s; only an explicit FALSE ends the loop, so a null
        // value keeps waiting while background results are posted and the looper is idled.
        for (int i = 0; i < 500 && !Boolean.FALSE.equals(viewModel.loading.getValue()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if loading never finished, instead of returning stale data.
        assertEquals(Boolean.FALSE, viewModel.loading.getValue());
        return viewModel.groupData.getValue();
    }

    @Test
    public void serverCatalogLoadsAndStaysCachedWhenTheServerGoes() throws Exception {
        List<AIEffectGroupBeanMaterial> groups = load(new GroupDataLoader(viewModel));
        // The server catalog holds four groups, and the fourth is a banner.
        assertEquals(4, groups.size());
        assertTrue(groups.get(3).isBanner());
        AIEffectBeanMaterial toonC = groups.get(1).getMaterial().get(2);
        assertEquals("pixar", toonC.getAi_type());
        assertEquals(1, toonC.getIs_pay());
        // Icon paths from the server are resolved against the server's base URL.
        assertEquals(server.baseUrl() + "instalook/img/toon_c.png", toonC.getIcon());

        // A fresh model still gets all four groups after the server is gone, which is only
        // possible if the first load was cached.
        server.stop();
        viewModel = new EffectGroupViewModel();
        assertEquals(4, load(new GroupDataLoader(viewModel)).size());
    }

    @Test
    public void serverDownNeverReachedGivesTheShippedCopy() throws Exception {
        server.stop();
        List<AIEffectGroupBeanMaterial> groups = load(new GroupDataLoader(viewModel));
        // The shipped copy has three groups.
        assertEquals(3, groups.size());
        for (AIEffectGroupBeanMaterial group : groups) {
            for (AIEffectBeanMaterial effect : group.getMaterial()) {
                String asset = effect.getIcon().replace("file:///android_asset/", "");
                RuntimeEnvironment.getApplication().getAssets().open(asset).close();
            }
        }
    }

    @Test
    public void failedRefreshKeepsTheGroupsShown() throws Exception {
        // The list is set before the fetch fails, and assertSame then demands this very object
        // back, not an equal copy.
        List<AIEffectGroupBeanMaterial> shown = Collections.singletonList(new AIEffectGroupBeanMaterial());
        viewModel.groupData.setValue(shown);
        server.stop();
        assertSame(shown, load(new NetGroupFetcher(viewModel)));
    }
}
