/*
 * Binds a screen whose own layout has no binding expressions, so every piece of binding work is
 * handed to its two included layouts, the processing view and the back dialog. The constructor
 * maps the view tree into a 20-slot array, passes the views to the base class by position and
 * links both includes as contained bindings. `invalidateAll`, `hasPendingBindings` and
 * `executeBindings` each act on this binding's flags and then on both includes. A change reported
 * for either include only sets a dirty bit here; the include does its own binding work when
 * `executeBindings` runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.toonplay.cartoonphoto.R;

/**
 * Has no variables of its own; it only forwards invalidation and execution to its two included
 * layouts. Dirty bits: 0x1 normalBackInclude, 0x2 processingInclude, 0x8 full invalidation.
 */
public final class AiProcessingBindingImpl extends BaseAiProcessingBinding {

    /**
     * The 20 slots match the count passed to `mapBindings`; entry 0 describes includes hosted by
     * the root view at slot 0.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(20);
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * All bits start set; the constructor's `invalidateAll` then replaces them with the
     * full-invalidation bit.
     */
    public long dirtyFlags = -1L;

    static {
        // The name, index and layout id arrays are parallel. Position 0 puts `view_ai_processing`
        // in slot 1 and position 1 puts `normal_back_dialog` in slot 2, so reordering one array
        // without the others maps an include into the wrong slot.
        String[] includeLayouts = {"view_ai_processing", "normal_back_dialog"};
        sIncludes.layouts[0] = includeLayouts;
        sIncludes.indexes[0] = new int[]{1, 2};
        sIncludes.layoutIds[0] = new int[]{R.layout.view_ai_processing, R.layout.normal_back_dialog};
        // Views with these ids are placed in slots 3 to 19, after the root and the two includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.right_icon, 3);
        sViewsWithIds.put(R.id.result_title, 4);
        sViewsWithIds.put(R.id.btn_download, 5);
        sViewsWithIds.put(R.id.result_deco_image, 6);
        sViewsWithIds.put(R.id.material_list, 7);
        sViewsWithIds.put(R.id.material_divider, 8);
        sViewsWithIds.put(R.id.material_group_name, 9);
        sViewsWithIds.put(R.id.content_layout, 10);
        sViewsWithIds.put(R.id.result_image, 11);
        sViewsWithIds.put(R.id.overlay_icon, 12);
        sViewsWithIds.put(R.id.action_icon, 13);
        sViewsWithIds.put(R.id.close_icon, 14);
        sViewsWithIds.put(R.id.material_add, 15);
        sViewsWithIds.put(R.id.preview_layout, 16);
        sViewsWithIds.put(R.id.pop_panel, 17);
        sViewsWithIds.put(R.id.subtitle_text, 18);
        sViewsWithIds.put(R.id.message_text, 19);
    }

    public AiProcessingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // `mapBindings` walks the inflated tree once and fills the slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private AiProcessingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched to the base constructor's parameter order, not to view names; for
        // example slot 11, the view with id `result_image`, becomes `leftIcon`.
        super(bindingComponent, root, (ImageView) bindings[11], (ImageView) bindings[3],
                (LinearLayout) bindings[5], (TextView) bindings[4],
                (NormalBackDialogBinding) bindings[2], (LinearLayout) bindings[10],
                (TextView) bindings[18], (TextView) bindings[19], (RecyclerView) bindings[7],
                (ImageView) bindings[15], (ViewAiProcessingBinding) bindings[1], (TextView) bindings[9],
                (View) bindings[8], (FrameLayout) bindings[16],
                (ImageView) bindings[12], (ImageView) bindings[13], (ImageView) bindings[14]);
        // views that are mapped but not kept by the base binding
        LinearLayout spareLayout = (LinearLayout) bindings[17];
        ImageView spareImage = (ImageView) bindings[6];
        // Registering both includes as contained makes their rebind requests run through this
        // binding.
        setContainedBinding(this.normalBackInclude);
        setContainedBinding(this.processingInclude);
        ((FrameLayout) bindings[0]).setTag(null);
        // Tagging the root lets the data binding library look up this binding from the view.
        root.setTag(R.id.dataBinding, this);
        // Marks everything dirty so the first frame binds both includes.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // The flag is replaced, not OR-ed, because a full invalidation covers every narrower bit.
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        // The includes keep their own dirty state, so they have to be invalidated separately.
        processingInclude.invalidateAll();
        normalBackInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending here, because `executeBindings` is what
        // runs it.
        if (processingInclude.hasPendingBindings()) {
            return true;
        }
        if (normalBackInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        // Index 0 is the back dialog include and index 1 is the processing include, matching the
        // two local field slots declared in the base constructor; any other index returns false
        // and requests no rebind.
        switch (index) {
            case 0 :
                return onChangeNormalBackInclude((NormalBackDialogBinding) localFieldObj, fieldId);
            case 1 :
                return onChangeProcessingInclude((ViewAiProcessingBinding) localFieldObj, fieldId);
        }
        return false;
    }
    private boolean onChangeNormalBackInclude(NormalBackDialogBinding normalBackInclude, int fieldId) {
        // Only field id 0 marks the include dirty; any other property id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeProcessingInclude(ViewAiProcessingBinding processingInclude, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // The flags are cleared without being read, because this layout has no expressions of
            // its own to update.
            dirtyFlags = 0L;
        }
        // Runs each include's pending bindings, the processing view first and then the back
        // dialog.
        executeBindingsOn(processingInclude);
        executeBindingsOn(normalBackInclude);
    }

    @Override
    public final void onStateChanged() {}
}
