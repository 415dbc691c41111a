package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.R;

/**
 * Binding with no variables for a layout of 19 mapped views, of which only six are kept as fields.
 */
public final class FrameStackBindingImpl extends FrameStackBinding  {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 1 to 19 map one view each. Slot 0 is the root LinearLayout.
        viewIds.put(2131361869, 1);
        viewIds.put(2131362853, 2);
        viewIds.put(2131363029, 3);
        viewIds.put(2131362857, 4);
        viewIds.put(2131362803, 5);
        viewIds.put(2131362319, 6);
        viewIds.put(2131362320, 7);
        viewIds.put(2131362855, 8);
        viewIds.put(2131362858, 9);
        viewIds.put(2131362352, 10);
        viewIds.put(2131362856, 11);
        viewIds.put(2131362331, 12);
        viewIds.put(2131362202, 13);
        viewIds.put(2131362862, 14);
        viewIds.put(2131362333, 15);
        viewIds.put(2131363035, 16);
        viewIds.put(2131362859, 17);
        viewIds.put(2131362659, 18);
        viewIds.put(2131362861, 19);
    }

    public FrameStackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots, from 0 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, viewIds));
    }
    private FrameStackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[5]
            , (FrameLayout) bindings[11]
            , (FrameLayout) bindings[9]
            , (FrameLayout) bindings[17]
            , (ImageView) bindings[19]
            , (FrameLayout) bindings[14]
            );
        // the remaining views are only type-checked, no field keeps them
        RelativeLayout relativeLayout1 = (RelativeLayout) bindings[1];
        // If the layout changes one of these view types, construction fails with a
        // ClassCastException even though no field uses the view.
        TextView textView13 = (TextView) bindings[13];
        TextView textView6 = (TextView) bindings[6];
        TextView textView7 = (TextView) bindings[7];
        ImageView imageView12 = (ImageView) bindings[12];
        ImageView imageView15 = (ImageView) bindings[15];
        TextView textView10 = (TextView) bindings[10];
        TextView textView18 = (TextView) bindings[18];
        ImageView imageView2 = (ImageView) bindings[2];
        LinearLayout linearLayout8 = (LinearLayout) bindings[8];
        ImageView imageView4 = (ImageView) bindings[4];
        TextView textView3 = (TextView) bindings[3];
        TextView textView16 = (TextView) bindings[16];
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Nothing is bound, so clearing the flag is the whole pass.
     */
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
