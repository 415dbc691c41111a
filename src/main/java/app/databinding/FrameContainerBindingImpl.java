/*
 * Binds a layout whose root FrameLayout contains one FrameLayout with the id frame. mapBindings
 * fills a 2-slot array, and slot 1 goes to the parent's frame field. The root's tag is cleared
 * before the binding is stored on it. There are no expressions, so executeBindings only resets the
 * dirty flag that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.bramerel.editor.toonplay.cartoonphoto.R;

public final class FrameContainerBindingImpl extends FrameBinding  {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.frame, 1);
    }

    public FrameContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root FrameLayout and 1 is the frame keyed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIds));
    }
    /**
     * Slot 1 must be a FrameLayout in the layout, or this cast throws ClassCastException.
     */
    private FrameContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (FrameLayout) bindings[1]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Called last so the first scheduled pass sees a fully built binding; it overwrites the
        // all-ones initial flag with 1.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
