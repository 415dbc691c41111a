/*
 * Binds a title row: `setViewModel` stores the model and requests a rebind, the model's
 * `ObservableField` title is observed in slot 0, and `executeBindings` reads the title and passes
 * it to `TextBindingAdapter`. Any change to the title field marks the binding dirty so the next
 * pass rereads it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.adapters.TextBindingAdapter;
import app.model.TitleViewModel;

public final class ItemBindingImpl extends ItemBinding {

    /**
     * Bits: 0x1 title field, 0x2 view model, 0x4 full invalidation.
     */
    public long dirtyFlags = -1L;

    public ItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots and no id map: the root lands in slot 0 and the title view in slot 1, found
        // through their layout tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null,
                null));
    }
    private ItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (FrameLayout) bindings[0], (TextView) bindings[1]);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Sets only the full-invalidation bit, which the 0x7 mask in `executeBindings` covers.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        switch (index) {
            case 0 :
                return onChangeTitle((ObservableField<String>) localFieldObj, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        // Only field id 0, a whole-field change, marks the title dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(@Nullable TitleViewModel viewModel) {
        this.viewModel = viewModel;
        // The model is stored before the bit is set so the scheduled rebind reads it.
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock keeps changes that arrive during binding
        // for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TitleViewModel viewModel = this.viewModel;
        ObservableField<String> title = null;
        String titleGet = null;

        // Mask 0x7 covers every bit, so any change rereads the model and its title.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    title = viewModel.title;
                }
                // Re-registering slot 0 moves the observer from the previous model's field to the
                // current one; with no model, null removes it.
                updateRegistration(0, title);

                if (title != null) {
                    // read viewModel.title.get()
                    titleGet = title.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter receives null when there is no model, no title field, or an empty field.
            TextBindingAdapter.setText(this.titleText, titleGet);
        }
    }
}
