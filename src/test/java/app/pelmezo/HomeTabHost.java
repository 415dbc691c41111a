/*
 * Test activity that hosts an InstaLookHomeFragment in a FrameLayout and records every effect the
 * fragment reports through ItemClickCallback. Tests reach the fragment's binding through the
 * fragment field and read the picks from picked in click order.
 */
package app.pelmezo;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import java.util.ArrayList;
import java.util.List;

/** Hosts an InstaLookHomeFragment, as home's tab 0 does, and keeps the effects it is handed. */
public class HomeTabHost extends FragmentActivity implements ItemClickCallback {

    /**
     * Each entry holds the material, the group and the position, in that order.
     */
    final List<Object[]> picked = new ArrayList<>();
    final InstaLookHomeFragment fragment = new InstaLookHomeFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so the fragment transaction can place the fragment into it.
        container.setId(View.generateViewId());
        setContentView(container);
        // commitNow attaches the fragment synchronously, so its view and binding already exist
        // when setup() returns.
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
    }

    @Override
    public void onItemClick(AIEffectBeanMaterial material, AIEffectGroupBeanMaterial group, int position) {
        picked.add(new Object[]{material, group, position});
    }
}
