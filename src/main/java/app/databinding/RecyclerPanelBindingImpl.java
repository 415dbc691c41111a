/*
 * Binds a panel layout whose root is a LinearLayout. mapBindings fills a 6-slot array from the ids
 * in viewIds, and the private constructor passes slots 1 to 5 to the parent and tags the root with
 * this binding. No expressions are bound, so mDirtyFlags only shows whether a pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.toonplay.cartoonphoto.R;

public final class RecyclerPanelBindingImpl extends RecyclerPanelBinding  {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rec_list_back, 1);
        viewIds.put(R.id.rec_list_pro, 2);
        viewIds.put(R.id.rec_list_group_name, 3);
        viewIds.put(R.id.rec_list_desc, 4);
        viewIds.put(R.id.rec_list_content, 5);
    }

    public RecyclerPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIds));
    }
    /**
     * The mapping follows ids, not field names: titleText gets slot 4 (rec_list_desc),
     * subtitleText slot 3 (rec_list_group_name), leftIcon slot 1 (rec_list_back) and rightIcon
     * slot 2 (rec_list_pro).
     */
    private RecyclerPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Called last, after every field is set, so the first scheduled pass sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
