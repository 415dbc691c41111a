package app.media;

import androidx.databinding.ObservableField;

import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;

/**
 * An effect thumbnail row: icon url, name, icon aspect and whether the paid badge shows. Without
 * a material the url is empty and the aspect 1:1.
 */
public class MediaItemState {

    public final ObservableField<Boolean> visible = new ObservableField<>(false);
    public final ObservableField<String> imageUrl = new ObservableField<>("");
    public final ObservableField<String> label = new ObservableField<>("");
    public final ObservableField<Integer> aspectWidth = new ObservableField<>(1);
    public final ObservableField<Integer> aspectHeight = new ObservableField<>(1);

    public MediaItemState(AIEffectBeanMaterial material) {
        if (material == null) {
            return;
        }
        visible.set(material.getIs_pay() > 0);
        if (material.getIcon() != null) {
            imageUrl.set(material.getIcon());
        }
        if (material.getName() != null) {
            label.set(material.getName());
        }
        if (material.getIcon_w() > 0 && material.getIcon_h() > 0) {
            aspectWidth.set(material.getIcon_w());
            aspectHeight.set(material.getIcon_h());
        }
    }
}
