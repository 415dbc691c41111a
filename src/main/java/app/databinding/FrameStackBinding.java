/*
 * Abstract binding that keeps a title TextView, four FrameLayouts and a badge ImageView, all set
 * once by the subclass constructor in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameStackBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final FrameLayout middleFrame;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final FrameLayout overlayFrame;

    /**
     * The four FrameLayout parameters share a type, so passing them in a different order compiles
     * but swaps which frame each field names.
     */
    public FrameStackBinding(Object bindingComponent, View root
        , TextView titleText
        , FrameLayout topFrame
        , FrameLayout middleFrame
        , FrameLayout bottomFrame
        , ImageView badgeIcon
        , FrameLayout overlayFrame
        ) {
        // Passes 0 local fields, so nothing here is observed for changes.
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.topFrame = topFrame;
        this.middleFrame = middleFrame;
        this.bottomFrame = bottomFrame;
        this.badgeIcon = badgeIcon;
        this.overlayFrame = overlayFrame;
    }
}
