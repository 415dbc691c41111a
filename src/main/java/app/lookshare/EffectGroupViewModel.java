package app.lookshare;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import java.util.List;

/**
 * The effect catalog of the AILook tab, shared by the activity's fragments: the groups and
 * whether a load is running.
 */
public class EffectGroupViewModel extends ViewModel {

    public final MutableLiveData<List<AIEffectGroupBeanMaterial>> groupData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
}
