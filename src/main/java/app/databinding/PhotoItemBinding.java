/*
 * Abstract binding for an item with play, pause, close, share and delete icons, several panels and
 * texts, and an AiProcessingState model. The constructor stores every view once in parameter
 * order. The model field is kept apart and changes through setModel, whose implementation marks
 * the binding dirty and requests a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.subscription.AiProcessingState;

public abstract class  PhotoItemBinding extends ViewDataBinding {

    /**
     * Stays null until setModel assigns it; the implementation's click and binding code each check
     * for null before using it.
     */
    public AiProcessingState model;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView pauseIcon;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final ImageView deleteIcon;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout actionPanel;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Twenty views arrive by position, and many share the ImageView, TextView or LinearLayout
     * type, so the caller's argument order alone decides which view each field names.
     */
    public PhotoItemBinding(Object bindingComponent, View root
        , ImageView playIcon
        , ImageView pauseIcon
        , ImageView closeIcon
        , ImageView shareIcon
        , ImageView deleteIcon
        , FrameLayout rootLayout
        , LinearLayout leftPanel
        , LinearLayout rightPanel
        , TextView titleText
        , LinearLayout actionPanel
        , ImageView statusIcon
        , TextView captionText
        , TextView subtitleText
        , TextView timeText
        , TextView sizeText
        , TextView countText
        , TextView labelText
        , TextView hintText
        , TextView footerText
        , LinearLayout contentLayout
        ) {
        // No observable local fields are registered, so changes reach the binding only through the
        // setters.
        super(bindingComponent, root, 0);
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.closeIcon = closeIcon;
        this.shareIcon = shareIcon;
        this.deleteIcon = deleteIcon;
        this.rootLayout = rootLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.titleText = titleText;
        this.actionPanel = actionPanel;
        this.statusIcon = statusIcon;
        this.captionText = captionText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.sizeText = sizeText;
        this.countText = countText;
        this.labelText = labelText;
        this.hintText = hintText;
        this.footerText = footerText;
        this.contentLayout = contentLayout;
    }

    /**
     * The shown implementation leaves its body empty, so the call changes no state.
     */
    public abstract void setUnusedVariable();

    /**
     * A null model is accepted; visibility then falls back to 0 and clicks do nothing.
     */
    public abstract void setModel(@Nullable AiProcessingState model);
}
