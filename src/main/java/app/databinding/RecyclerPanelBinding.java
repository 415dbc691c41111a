/*
 * Abstract binding that holds a RecyclerView, two TextViews and two ImageViews, each set once by
 * the subclass constructor and never observed for changes.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerPanelBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView contentList;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;

    /**
     * Parameters are matched by position; the two TextViews and the two ImageViews share types, so
     * their order decides which field gets which view.
     */
    public RecyclerPanelBinding(Object bindingComponent, View root
        , RecyclerView contentList
        , TextView titleText
        , TextView subtitleText
        , ImageView leftIcon
        , ImageView rightIcon
        ) {
        super(bindingComponent, root, 0);
        this.contentList = contentList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }
}
