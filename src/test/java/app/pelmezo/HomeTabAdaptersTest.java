package app.pelmezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.adapter.InstaLookHomePagerAdapter;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.effects.ui.EffectGroupAdapter;

/** The AILook tab's title list and pager, as InstaLookHomeFragment wires them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabAdaptersTest {

    private Activity activity;
    /** The server's catalog without its banner: Hot (Sketch B, Toon B), Toon (A, B, C), Sketch (A, B). */
    private List<AIEffectGroupBeanMaterial> groups;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        String json = Files.readString(Paths.get("stubs/server/data/instalook/groups.json"));
        groups = JSON.parseArray(json, AIEffectGroupBeanMaterial.class).subList(0, 3);
    }

    @Test
    public void tappedEffectReachesTheCallbackWithItsOwnGroupAndIndex() {
        List<String> picked = new ArrayList<>();
        InstaLookHomePagerAdapter adapter = new InstaLookHomePagerAdapter(groups);
        adapter.setCallBack((material, group, position) -> picked.add(material.getName() + "/" + group.getName() + "/" + position));
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        // page 0 mixes groups: Sketch B is Sketch's second effect
        tap(pager, 0, 0);
        tap(pager, 1, 2);
        assertEquals(List.of("Sketch B/Sketch/1", "Toon C/Toon/2"), picked);
    }

    @Test
    public void groupTitleTapIsReportedAndSelected() {
        int[] selected = {-1};
        RecyclerView titles = new RecyclerView(activity);
        titles.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        EffectGroupAdapter adapter = new EffectGroupAdapter(activity, groups);
        adapter.listener = position -> selected[0] = position;
        titles.setAdapter(adapter);
        activity.setContentView(titles);
        shadowOf(Looper.getMainLooper()).idle();

        ((EffectGroupAdapter.GroupViewHolder) titles.findViewHolderForAdapterPosition(2)).binding.titleText.performClick();
        assertEquals(2, selected[0]);
        assertEquals(2, adapter.selectedPosition);
    }

    private static void tap(ViewPager pager, int page, int index) {
        View row = ((RecyclerView) pager.getChildAt(page)).getChildAt(index);
        row.findViewById(R.id.ai_item_image).performClick();
    }
}
