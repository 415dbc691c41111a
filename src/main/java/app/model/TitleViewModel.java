package app.model;

import androidx.databinding.ObservableField;

import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

/**
 * A group title row: the group's name.
 */
public class TitleViewModel {

    public final ObservableField<String> title = new ObservableField<>();

    public TitleViewModel(AIEffectGroupBeanMaterial group) {
        if (group != null) {
            title.set(group.getName());
        }
    }
}
