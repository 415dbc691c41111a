/*
 * Builds the crop editor binding by scanning the inflated layout once with mapBindings, which
 * fills a 24-slot array. Views whose ids are listed in viewIds land in their numbered slot, and
 * the included processing layout's binding lands in slot 1. The private constructor casts each
 * slot into the parent constructor, links the included binding and tags the root. Rebinding is
 * tracked in mDirtyFlags under this object's lock: invalidateAll and onFieldChange set bits,
 * hasPendingBindings reads them together with the included binding's state, and executeBindings
 * clears them and then runs the included binding.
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

import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.crop.view.GestureCropImageView;
import com.bramerel.editor.toonplay.cartoonphoto.crop.view.OverlayView;

public final class CropEditorBindingImpl extends CropEditorBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        // The size 24 must equal the slot count given to mapBindings; index 0 of each array
        // describes includes under the root, here one layout placed in slot 1.
        includes = new ViewDataBinding.IncludedLayouts(24);
        includes.layouts[0] = new String[] {"view_ai_processing"};
        includes.indexes[0] = new int[] {1};
        includes.layoutIds[0] = new int[] {R.layout.view_ai_processing};
        // Each id gets its own slot from 2 to 23; slots 0 and 1 are taken by the root view and the
        // include.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.back_icon, 2);
        viewIds.put(R.id.ad_button, 3);
        viewIds.put(R.id.ratio_one, 4);
        viewIds.put(R.id.ratio_six_text, 5);
        viewIds.put(R.id.pro_tip, 6);
        viewIds.put(R.id.pro_unlock_button, 7);
        viewIds.put(R.id.ratio_three, 8);
        viewIds.put(R.id.ratio_one_text, 9);
        viewIds.put(R.id.ratio_two, 10);
        viewIds.put(R.id.ratio_two_text, 11);
        viewIds.put(R.id.ratio_four, 12);
        viewIds.put(R.id.ratio_four_text, 13);
        viewIds.put(R.id.ratio_five, 14);
        viewIds.put(R.id.ratio_five_text, 15);
        viewIds.put(R.id.ratio_six, 16);
        viewIds.put(R.id.ratio_three_text, 17);
        viewIds.put(R.id.crop_image_view, 18);
        viewIds.put(R.id.crop_overlay_view, 19);
        viewIds.put(R.id.pop_panel, 20);
        viewIds.put(R.id.subtitle_text, 21);
        viewIds.put(R.id.message_text, 22);
        viewIds.put(R.id.done_icon, 23);
    }

    public CropEditorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing includes makes mapBindings store a binding, not a View, in slot 1. That is why
        // the slot is cast to ViewAiProcessingBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includes, viewIds));
    }
    /**
     * Casts run in parameter order, and the slot numbers do not follow it: slot 3 becomes
     * toolbarPanel and slot 4 becomes flipIcon, for example. A view whose type differs from its
     * cast throws ClassCastException here.
     */
    private CropEditorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (FrameLayout) bindings[0]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[3]
            , (ImageView) bindings[23]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (LinearLayout) bindings[20]
            , (GestureCropImageView) bindings[18]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[10]
            , (ImageView) bindings[12]
            , (ImageView) bindings[14]
            , (ImageView) bindings[16]
            , (ImageView) bindings[4]
            , (ViewAiProcessingBinding) bindings[1]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[13]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (OverlayView) bindings[19]
            );
        // Clears the root's plain tag; the binding itself is kept under the separate
        // R.id.dataBinding key set below.
        this.rootLayout.setTag(null);
        // Makes this binding the parent of the included one, so rebind requests from it are routed
        // through this binding.
        setContainedBinding(this.aiProcessingView);
        root.setTag(R.id.dataBinding, this);
        // Runs last, after every field is set; it replaces the all-ones initial value of
        // mDirtyFlags with 0x4 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
        // Flags are cleared before the nested pass, so a change raised while it runs sets fresh
        // bits for a later pass.
        executeBindingsOn(aiProcessingView);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included binding counts too, even when this binding's own flags
        // are 0.
        if (aiProcessingView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidates the included binding as well, so the next executeBindings redraws both.
        aiProcessingView.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        boolean changed = false;
        // local field 0 is the included processing view
        if (localFieldId != 0) {
            return false;
        }
        ViewAiProcessingBinding aiProcessing = (ViewAiProcessingBinding) variable;
        // Only field id 0 of local field 0 sets bit 0x1 and reports a change; any other id returns
        // false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setUnusedVariable() {
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
