/*
 * Drives the home tab through HomeTabHost against a LocalServer, or with the server stopped to
 * force the shipped copy. openTab builds the host and waits until the fragment hides its progress
 * bar, which marks the end of the catalog load. The effect helper finds an effect row's image
 * inside a pager page. The tests then check the group list and pager pages, the banner, click
 * routing to the host, pager movement on a title tap and the decoration count after a refetch.
 * They also check the hand-off from the banner list to the photo picker.
 */
package app.pelmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.ResListActivity;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.SinglePhotoSelector;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.databinding.MainPagerBinding;
import app.effects.ui.EffectGroupAdapter;
import server.LocalServer;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class InstaLookHomeFragmentTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the tab and lets the catalog load. */
    private HomeTabHost openTab() throws InterruptedException {
        HomeTabHost host = Robolectric.buildActivity(HomeTabHost.class).setup().get();
        MainPagerBinding binding = host.fragment.binding;
        // Up to 500 rounds of 10 ms; the progress bar turning GONE means loading has ended.
        for (int i = 0; i < 500 && binding.progressBar.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle lets any updates posted after loading ended run before the tests read the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The effect row at index of the pager's page. */
    private static View effect(MainPagerBinding binding, int page, int index) {
        // Takes the pager's child at index page as that page's grid of effects.
        RecyclerView grid = (RecyclerView) binding.pager.getChildAt(page);
        return grid.getChildAt(index).findViewById(R.id.ai_item_image);
    }

    @Test
    public void serverCatalogFillsTheTab() throws Exception {
        MainPagerBinding binding = openTab().fragment.binding;
        // Hot, Toon, Sketch; Portraits is the banner
        assertEquals(3, binding.itemList.getAdapter().getItemCount());
        // The pager has one page per non-banner group, matching the group list.
        assertEquals(3, binding.pager.getAdapter().getCount());
        // Page 0 shows two effects.
        assertEquals(2, ((RecyclerView) binding.pager.getChildAt(0)).getAdapter().getItemCount());
        // With groups loaded, the bottom bar is hidden.
        assertEquals(View.GONE, binding.bottomBar.getVisibility());
        // The banner is reached through a click listener on the avatar icon.
        assertTrue(binding.avatarIcon.hasOnClickListeners());
    }

    @Test
    public void tappedEffectReachesHostWithItsOwnGroup() throws Exception {
        HomeTabHost host = openTab();
        // page 0 mixes groups: its first effect, Sketch B, is Sketch's second
        effect(host.fragment.binding, 0, 0).performClick();
        Object[] pick = host.picked.get(0);
        assertEquals("Sketch B", ((AIEffectBeanMaterial) pick[0]).getName());
        assertEquals("Sketch", ((AIEffectGroupBeanMaterial) pick[1]).getName());
        // The position reported is the effect's index within its own group, 1, not its index on
        // page 0.
        assertEquals(1, pick[2]);
    }

    @Test
    public void groupTitleTapMovesThePager() throws Exception {
        MainPagerBinding binding = openTab().fragment.binding;
        ((EffectGroupAdapter.GroupViewHolder) binding.itemList.findViewHolderForAdapterPosition(2)).binding.titleText.performClick();
        // Tapping the third group's title moves the pager to page 2.
        assertEquals(2, binding.pager.getCurrentItem());
    }

    @Test
    public void refetchedGroupsKeepOneListDecoration() throws Exception {
        MainPagerBinding binding = openTab().fragment.binding;
        // Tapping the top title fetches the groups again; after 2 s of running, the list must
        // still carry exactly one item decoration.
        binding.titleText.performClick();
        Loop.runFor(2000);
        assertEquals(1, binding.itemList.getItemDecorationCount());
    }

    @Test
    public void serverDownShowsTheShippedCopyWithItsBanner() throws Exception {
        // Server down from the start: the shipped copy gives two pages and still wires a banner,
        // whose image must load onto the avatar icon within 5 s.
        server.stop();
        MainPagerBinding binding = openTab().fragment.binding;
        assertEquals(2, binding.pager.getAdapter().getCount());
        assertTrue(binding.avatarIcon.hasOnClickListeners());
        Loop.runUntil(5000, () -> binding.avatarIcon.getDrawable() != null);
        assertNotNull(binding.avatarIcon.getDrawable());
    }

    @Test
    public void bannerListOpensThePickerForTheTappedEffect() throws Exception {
        HomeTabHost host = openTab();
        host.fragment.binding.avatarIcon.performClick();
        // The avatar tap starts ResListActivity, carrying the banner group as the serializable
        // "material" extra.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ResListActivity.class.getName(), open.getComponent().getClassName());
        AIEffectGroupBeanMaterial banner = (AIEffectGroupBeanMaterial) open.getSerializableExtra("material");
        assertEquals("Portraits", banner.getName());

        // Built from that same intent, so the list reads the banner group as it would at runtime.
        ResListActivity list = Robolectric.buildActivity(ResListActivity.class, open).setup().get();
        assertEquals("Painted and inked portraits", list.binding.titleText.getText().toString());
        shadowOf(list.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping row 1 must start SinglePhotoSelector with that effect as ai_material and its
        // index 1 as ai_in_group_pos.
        list.binding.contentList.getChildAt(1).findViewById(R.id.ai_item_image).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(SinglePhotoSelector.class.getName(), pick.getComponent().getClassName());
        assertEquals("comic", ((AIEffectBeanMaterial) pick.getSerializableExtra("ai_material")).getAi_type());
        assertEquals(1, pick.getIntExtra("ai_in_group_pos", -1));
    }
}
