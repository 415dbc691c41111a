package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bramerel.editor.toonplay.cartoonphoto.R;

/**
 * Binding of normal_back_dialog, the exit confirmation over the result screen. No variables.
 */
public final class NormalBackDialogBinding extends ViewDataBinding {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slot 0 is the root, the dialog panel itself.
        viewIds.put(R.id.back_dialog_primary, 1);
        viewIds.put(R.id.back_dialog_secondary, 2);
    }

    @NonNull
    public final FrameLayout panel;
    @NonNull
    public final TextView primaryButton;
    @NonNull
    public final TextView secondaryButton;

    public NormalBackDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
    }
    private NormalBackDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.panel = (FrameLayout) bindings[0];
        this.primaryButton = (TextView) bindings[1];
        this.secondaryButton = (TextView) bindings[2];
        this.panel.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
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
