/*
 * Exercises the generated data-binding layer under Robolectric. Every layout the mapper knows is
 * inflated and checked field by field. Specific bindings are then checked for include wiring,
 * LiveData-driven visibility, observable-field rebinding, a missing model and activity content
 * binding. setUp builds a fully started activity before each test, and its inflater is shared by
 * all tests. That activity is also the lifecycle owner LiveData needs, and each model change is
 * flushed by idling the main looper before the views are read.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bramerel.editor.toonplay.cartoonphoto.DataBinderMapperImpl;
import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectGroupBeanMaterial;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.lookshare.EffectGroupViewModel;
import app.media.MediaItemState;
import app.model.TitleViewModel;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    /**
     * Serves both as the lifecycle owner for LiveData-bound layouts and as the target of
     * setContentView.
     */
    private AppCompatActivity activity;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it is an active
        // lifecycle owner whose LiveData observers actually receive values.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        inflater = LayoutInflater.from(activity);
    }

    @Test
    public void everyMappedLayoutInflatesIntoItsBindingWithEveryViewSet() throws Exception {
        // Walks the mapper's layout map by index, and keyAt yields the layout resource id, so a
        // layout added to the mapper is covered with no change here.
        for (int i = 0; i < DataBinderMapperImpl.layoutIdMap.size(); i++) {
            int layoutId = DataBinderMapperImpl.layoutIdMap.keyAt(i);
            // The resource entry name labels every assertion, so a failure names the layout at
            // fault.
            String name = activity.getResources().getResourceEntryName(layoutId);
            // Inflated with no parent and attachToParent false, so the root stands on its own.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
            assertNotNull(name, binding);
            // Binding the already-bound root must hand back the same instance rather than build a
            // second binding over the same views.
            assertSame(name, binding, DataBindingUtil.bind(binding.getRoot()));
            // Climbs from the concrete generated class up to, but not including, ViewDataBinding,
            // so fields declared on both the abstract binding class and its Impl subclass are
            // checked.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Only view fields and nested include bindings must be set; other fields, such
                    // as unset variables, can legitimately be null.
                    if (View.class.isAssignableFrom(field.getType())
                            || ViewDataBinding.class.isAssignableFrom(field.getType())) {
                        // The label "layout.field" pinpoints the exact view or include that was
                        // left unbound.
                        assertNotNull(name + "." + field.getName(), field.get(binding));
                    }
                }
            }
        }
    }

    @Test
    public void includedLayoutsAreBoundAndRunWithTheirParent() {
        // fragment_instalook_main inflates to AiProcessingBindingImpl, whose include bindings are
        // reached directly as fields.
        AiProcessingBindingImpl binding = DataBindingUtil.inflate(inflater, R.layout.fragment_instalook_main, null, false);
        ViewGroup root = (ViewGroup) binding.getRoot();

        ViewAiProcessingBinding processing = binding.processingInclude;
        // The included layout's root must be a direct child of the outer root, not wrapped in
        // another view.
        assertSame(root, processing.getRoot().getParent());
        // Within this include, the root view and loadingView are one and the same view.
        assertSame(processing.getRoot(), processing.loadingView);
        // Two field names of the include resolve to a single image view.
        assertSame(processing.resultImage, processing.backgroundImage);
        assertEquals(R.id.pro_button, processing.proButton.getId());
        assertSame(root, binding.normalBackInclude.getRoot().getParent());
        assertSame(binding.normalBackInclude.panel, binding.normalBackInclude.getRoot());
        assertEquals(R.id.close_icon, binding.closeIcon.getId());
        assertEquals(R.id.action_icon, binding.actionIcon.getId());

        // Running the include's pending bindings must also run the parent's, which in turn clears
        // the other include, as the three assertions after the call require.
        assertTrue(processing.hasPendingBindings());
        processing.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
        assertFalse(processing.hasPendingBindings());
        assertFalse(binding.normalBackInclude.hasPendingBindings());
    }

    @Test
    public void theLoadingFlagShowsAndHidesTheProgressView() {
        MainPagerBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_instalook_list, null, false);
        EffectGroupViewModel viewModel = new EffectGroupViewModel();
        binding.setViewModel(viewModel);
        // Without a lifecycle owner, LiveData-bound expressions are read once and never observed,
        // so the setValue calls below would not reach the views.
        binding.setLifecycleOwner(activity);
        binding.executePendingBindings();
        // With no loading value set yet, the progress bar is hidden and the bottom bar shown.
        assertEquals(View.GONE, binding.progressBar.getVisibility());
        assertEquals(View.VISIBLE, binding.bottomBar.getVisibility());

        // The flag toggles the two views in opposite directions, both ways, as the next two blocks
        // show.
        viewModel.loading.setValue(true);
        // Binding updates are posted to the main looper, and idling it applies them before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.progressBar.getVisibility());
        assertEquals(View.GONE, binding.bottomBar.getVisibility());

        viewModel.loading.setValue(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.progressBar.getVisibility());
        assertEquals(View.VISIBLE, binding.bottomBar.getVisibility());

        // A non-empty group list hides the bottom bar even though loading is false, so the bar's
        // visibility depends on groupData as well as the flag.
        viewModel.groupData.setValue(Collections.singletonList(new AIEffectGroupBeanMaterial()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.bottomBar.getVisibility());
    }

    @Test
    public void observableFieldsRebindTheRows() {
        AIEffectGroupBeanMaterial group = new AIEffectGroupBeanMaterial();
        group.setName("Toon");
        // The title model takes its starting text from the group's name, "Toon".
        TitleViewModel title = new TitleViewModel(group);
        ItemBinding titleRow = DataBindingUtil.bind(inflater.inflate(R.layout.item_ai_list_top_view, null));
        titleRow.setViewModel(title);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Toon", titleRow.titleText.getText().toString());
        // Setting the observable field alone must rebind the row, with no fresh setViewModel call.
        title.title.set("Pop");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pop", titleRow.titleText.getText().toString());

        AIEffectBeanMaterial material = new AIEffectBeanMaterial();
        material.setName("Toon A");
        // With is_pay set to 1, the row starts with the right icon visible.
        material.setIs_pay(1);
        MediaItemState state = new MediaItemState(material);
        ItemMediaBinding mediaRow = DataBindingUtil.bind(inflater.inflate(R.layout.item_ai_list_view, null));
        mediaRow.setViewModel(state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Toon A", mediaRow.label.getText().toString());
        assertEquals(View.VISIBLE, mediaRow.rightIcon.getVisibility());
        // With no aspect width given, the image's layout width equals its height.
        assertEquals(mediaRow.leftIcon.getLayoutParams().width, mediaRow.leftIcon.getLayoutParams().height);
        // Clearing visible makes the icon INVISIBLE rather than GONE, so it still takes up its
        // space in the row.
        state.visible.set(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, mediaRow.rightIcon.getVisibility());
    }

    @Test
    public void aMediaRowWithoutAModelOrAspectWidthIsSquare() {
        ItemMediaBinding mediaRow = DataBindingUtil.bind(inflater.inflate(R.layout.item_ai_list_view, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Before any model is set, the image is already square.
        assertEquals(mediaRow.leftIcon.getLayoutParams().width, mediaRow.leftIcon.getLayoutParams().height);
        // A state with no material, a null image URL and an aspect width of 0 must still leave the
        // image square.
        MediaItemState state = new MediaItemState(null);
        state.imageUrl.set(null);
        state.aspectWidth.set(0);
        mediaRow.setViewModel(state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mediaRow.leftIcon.getLayoutParams().width, mediaRow.leftIcon.getLayoutParams().height);
    }

    @Test
    public void setContentViewBindsTheActivityLayout() {
        // setContentView inflates the layout into the activity's content frame, so the binding's
        // root must be that frame's first child and its view fields must be the same instances
        // findViewById returns.
        ActivityFeedbackBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_feedback);
        assertSame(binding.getRoot(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(binding.emailInput, activity.findViewById(R.id.feedback_email_input));
    }
}
