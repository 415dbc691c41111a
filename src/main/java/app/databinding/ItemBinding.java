/*
 * Base binding for a row that shows a title from a `TitleViewModel`; the implementation fills the
 * two views and reacts to the model's title field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.TitleViewModel;

public abstract class ItemBinding extends ViewDataBinding {

    public static final int NO_ID = 0;
    /**
     * Assigning this field directly schedules no rebind; `setViewModel` in the implementation sets
     * a dirty bit and requests one.
     */
    public TitleViewModel viewModel;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final TextView titleText;

    public ItemBinding(Object bindingComponent, View root, FrameLayout rootLayout, TextView titleText) {
        // One local observable slot, used for the title field.
        super(bindingComponent, root, 1);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable TitleViewModel viewModel);
}
