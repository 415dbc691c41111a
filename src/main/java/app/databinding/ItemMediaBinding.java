/*
 * Base binding for a media grid item backed by a `MediaItemState`. It holds the two icons, the
 * label and the root container for an implementation that observes three of the model's fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.media.MediaItemState;

public abstract class ItemMediaBinding extends ViewDataBinding {

    public static final int NO_ID = 0;
    /**
     * Assigning this field directly does not rebind; `setViewModel` in the implementation sets the
     * dirty bit.
     */
    public MediaItemState viewModel;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView label;
    @NonNull
    public final RelativeLayout container;

    public ItemMediaBinding(Object bindingComponent, View root, ImageView leftIcon, ImageView rightIcon, TextView label, RelativeLayout container) {
        // Three local observable slots: visibility, image url and label, in that order.
        super(bindingComponent, root, 3);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.label = label;
        this.container = container;
    }

    public abstract void setViewModel(@Nullable MediaItemState viewModel);
}
