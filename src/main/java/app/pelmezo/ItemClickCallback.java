package app.pelmezo;

import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

/**
 * Implemented by the host of InstaLookHomeFragment: an effect was tapped in the AILook tab.
 * position is the effect's index in group.
 */
public interface ItemClickCallback {
    void onItemClick(AIEffectBeanMaterial material, AIEffectGroupBeanMaterial group, int position);
}
