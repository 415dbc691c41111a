/*
 * Binds a media grid item from a `MediaItemState`: an image loaded with Glide into `leftIcon` and
 * sized from the model's aspect ratio, a visibility toggle for `rightIcon`, and a text label. Each
 * of three `ObservableField`s has its own dirty bit and registration slot. `executeBindings` uses
 * masks so that a change to one field redoes only the work that depends on it, while a new model
 * or a full invalidation redoes everything.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bramerel.editor.toonplay.cartoonphoto.R;

import app.adapters.TextBindingAdapter;
import app.media.MediaItemState;
import util.ScreenUtils;

public final class ItemMediaBindingImpl extends ItemMediaBinding {

    /**
     * Bits: 0x1 visible, 0x2 image url, 0x4 label, 0x8 view model, 0x10 full invalidation.
     */
    public long dirtyFlags = -1L;

    public ItemMediaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null,
                null));
    }
    private ItemMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root container, and slots 1 to 3 are the views found through their layout
        // tags.
        super(bindingComponent, root, (ImageView) bindings[1], (ImageView) bindings[2],
                (TextView) bindings[3], (RelativeLayout) bindings[0]);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.label.setTag(null);
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Sets only the full bit; every mask in `executeBindings` includes 0x10.
            dirtyFlags = 0x10L;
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
                return onChangeVisible((ObservableField<Boolean>) localFieldObj, fieldId);
            case 1 :
                return onChangeImageUrl((ObservableField<String>) localFieldObj, fieldId);
            case 2 :
                return onChangeLabel((ObservableField<String>) localFieldObj, fieldId);
        }
        return false;
    }
    private boolean onChangeVisible(ObservableField<Boolean> visible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeImageUrl(ObservableField<String> imageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLabel(ObservableField<String> label, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(@Nullable MediaItemState viewModel) {
        this.viewModel = viewModel;
        // The model is stored before the bit is set so the scheduled rebind reads it.
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means changes during binding set bits for the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MediaItemState viewModel = this.viewModel;
            boolean visibleGet = false;
            ObservableField<Boolean> visible = null;
        String imageUrlGet = null;
            String labelGet = null;
            ObservableField<String> imageUrl = null;
            ObservableField<String> label = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 is the visible, view model and full bits.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visible
                        visible = viewModel.visible;
                    }
                    updateRegistration(0, visible);

                    Boolean visibleValue = null;
                    if (visible != null) {
                        // read viewModel.visible.get()
                        visibleValue = visible.get();
                    }
                    // A null field or a null value counts as hidden.
                    visibleGet = visibleValue != null ? visibleValue : false;
            }

            // Mask 0x1a is the image url, view model and full bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageUrl
                        imageUrl = viewModel.imageUrl;
                    }
                    updateRegistration(1, imageUrl);

                    if (imageUrl != null) {
                        // read viewModel.imageUrl.get()
                        imageUrlGet = imageUrl.get();
                    }
            }
            // Mask 0x1c is the label, view model and full bits.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.label
                        label = viewModel.label;
                    }
                    updateRegistration(2, label);

                    if (label != null) {
                        // read viewModel.label.get()
                        labelGet = label.get();
                    }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The options are rebuilt on each load: a placeholder, center crop, no fade, a 320 by
            // 480 request size, corners rounded by 8 dp, and a disk cache that stores the
            // transformed resource.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.placeholder(R.drawable.item_placeholder).centerCrop().dontAnimate().override(320, 480)
                    .transform(new RoundedCorners(ScreenUtils.dp2px(this.leftIcon.getContext(), 8.0F)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // the request type follows the file extension of the url; a null url takes the plain load
            if (imageUrlGet != null && imageUrlGet.endsWith(".gif")) {
                Glide.with(this.leftIcon.getContext()).asGif().load(imageUrlGet).apply(options).into(this.leftIcon);
            } else if (imageUrlGet == null || !imageUrlGet.endsWith("png") && !imageUrlGet.endsWith("jpg")) {
                Glide.with(this.leftIcon.getContext()).load(imageUrlGet).apply(options).into(this.leftIcon);
            } else {
                Glide.with(this.leftIcon.getContext()).asBitmap().load(imageUrlGet).apply(options).into(this.leftIcon);
            }
        }
        // Mask 0x18 runs only for a new model or a full invalidation. The aspect fields are read
        // without a registration, so a later change to them alone does not resize the item.
        if ((dirtyFlags & 0x18L) != 0) {

            // half the screen width minus the margin; the height keeps the item's aspect ratio
            int itemWidth = ScreenUtils.getScreenWidth(this.leftIcon.getContext()) / 2
                    - ScreenUtils.dp2px(this.leftIcon.getContext(), 20.0F);
            // The product is taken before the division so integer truncation happens once. For
            // example, with a 480 px item width and aspect 4 high by 3 wide, the height is 4 * 480
            // / 3 = 640.
            int scaledHeight = viewModel == null || viewModel.aspectWidth.get().intValue() == 0 ? 0
                    : viewModel.aspectHeight.get().intValue() * itemWidth / viewModel.aspectWidth.get().intValue();
            // No model, a zero aspect width or a non-positive result falls back to a square item.
            int itemHeight = scaledHeight <= 0 ? itemWidth : scaledHeight;
            // Fresh params replace whatever `leftIcon` had, so any rules or margins it was given
            // before are dropped.
            ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = itemWidth;
            params.height = itemHeight;
            this.leftIcon.setLayoutParams(params);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // `INVISIBLE` rather than `GONE` keeps the icon's space in the layout when it is
            // hidden.
            this.rightIcon.setVisibility(visibleGet ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The label receives null when there is no model or no label field.
            TextBindingAdapter.setText(this.label, labelGet);
        }
    }
}
