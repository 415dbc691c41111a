/*
 * Binds a layout with two RecyclerViews and two TextViews. mapBindings places each view with an id
 * in slots 1 to 4 of a 5-slot array, and slot 0 is the root FrameLayout. The private constructor
 * casts the slots into the parent in a fixed order. No expressions are bound, so dirtyFlags only
 * marks that a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.toonplay.cartoonphoto.R;

public final class DualListBindingImpl extends LayoutBindingBase  {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.guide_indicator_list, 1);
        viewIds.put(R.id.guide_page_list, 2);
        viewIds.put(R.id.guide_next, 3);
        viewIds.put(R.id.guide_policy_text, 4);
    }

    public DualListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
    }
    /**
     * The parent receives guide_page_list from slot 2 before guide_indicator_list from slot 1, so
     * its first RecyclerView parameter is the page list.
     */
    private DualListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[2]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // There is nothing to bind; the pass only clears the flag so that hasPendingBindings turns
        // false.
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
