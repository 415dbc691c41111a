/*
 * Handles one tap on a material. When the subscription flag is exactly FALSE, the pro panel is
 * shown and its show count goes up. Otherwise, including while the flag is still null, the
 * material's template is published. The click count goes up in both cases.
 */
package app.pelmezo;

import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;

import image.cache.CreateDialogStats;

public final class ApplyMaterialTask implements Runnable {

    public final InstaLookResultFragment fragment;
    public final AIEffectBeanMaterial material;

    public ApplyMaterialTask(InstaLookResultFragment fragment, AIEffectBeanMaterial material) {
        this.fragment = fragment;
        this.material = material;
    }

    @Override
    public void run() {
        // Boolean.FALSE.equals treats a null flag as not-unsubscribed, so a user whose status is
        // not yet known goes straight to publishTemplate.
        if (Boolean.FALSE.equals(ToonPlayApplication.isSubscribed.getValue())) {
            CreateDialogStats.incrementShowCount(fragment.appContext);
            fragment.setBottomPanelVisible(true);
        } else {
            fragment.publishTemplate(material);
        }
        CreateDialogStats.incrementClickCount(fragment.appContext);
    }
}
