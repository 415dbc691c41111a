package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;

import com.bramerel.editor.toonplay.cartoonphoto.R;

import app.adapters.TextBindingAdapter;
import app.media.MediaItemState;

/**
 * Binding of item_main_list_view, one material of the result screen's strip: the thumbnail and
 * name come from the view model; the selection mark and pro badge are set by the adapter. Dirty
 * bits: 0x1 imageUrl, 0x2 label, 0x4 view model, 0x8 full invalidation.
 */
public final class ItemMainListViewBinding extends ViewDataBinding {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 1 and 2 are found by their binding tags.
        viewIds.put(R.id.material_selected_mark, 3);
        viewIds.put(R.id.material_pro_badge, 4);
    }

    public MediaItemState viewModel;
    /**
     * The root; a click on it selects the material.
     */
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final View selectedMark;
    @NonNull
    public final ImageView proBadge;

    public ItemMainListViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
    }
    private ItemMainListViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: imageUrl and label.
        super(bindingComponent, root, 2);
        this.contentLayout = (FrameLayout) bindings[0];
        this.thumbnail = (ImageView) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.selectedMark = (View) bindings[3];
        this.proBadge = (ImageView) bindings[4];
        this.contentLayout.setTag(null);
        this.thumbnail.setTag(null);
        this.nameText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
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
        // Only fieldId 0, a change of the whole field, marks the binding dirty.
        if (fieldId != 0) {
            return false;
        }
        switch (index) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    public final void setViewModel(@Nullable MediaItemState viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MediaItemState viewModel = this.viewModel;
        ObservableField<String> imageUrl = null;
        ObservableField<String> label = null;
        String imageUrlGet = null;
        String labelGet = null;

        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                imageUrl = viewModel.imageUrl;
            }
            updateRegistration(0, imageUrl);
            if (imageUrl != null) {
                imageUrlGet = imageUrl.get();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                label = viewModel.label;
            }
            updateRegistration(1, label);
            if (label != null) {
                labelGet = label.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            Glide.with(this.thumbnail.getContext()).load(imageUrlGet).placeholder(R.drawable.item_placeholder).centerCrop()
                    .into(this.thumbnail);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextBindingAdapter.setText(this.nameText, labelGet);
        }
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
