package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of the AI processing layout, including two included layouts whose bindings are
 * kept as fields.
 */
public abstract class BaseAiProcessingBinding extends ViewDataBinding {

    @NonNull
    public final AiProcessingIncludeBinding includeIdle;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView addIcon;
    @NonNull
    public final ImageView overlayIcon;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final LinearLayout dialogContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final NormalBackDialogBinding2 normalBackInclude;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView iconView;

    /**
     * Subclasses pass views by position. Several neighbouring parameters share a type (ImageViews,
     * TextViews, ConstraintLayouts), so swapped arguments still compile and bind the wrong view.
     */
    public BaseAiProcessingBinding(Object bindingComponent, View root, ImageView leftIcon, ImageView rightIcon, LinearLayout dialogContainer, TextView titleText, AiProcessingIncludeBinding includeIdle, ConstraintLayout bottomLayout, TextView subtitleText, TextView messageText, RecyclerView recyclerView, ImageView addIcon, NormalBackDialogBinding2 normalBackInclude, TextView footerText, View dividerView, ConstraintLayout contentLayout, ImageView overlayIcon, ImageView iconView) {
        // Two observable slots, used by the subclass for the two included bindings.
        super(bindingComponent, root, 2);
        this.bottomLayout = bottomLayout;
        this.leftIcon = leftIcon;
        this.contentLayout = contentLayout;
        this.rightIcon = rightIcon;
        this.subtitleText = subtitleText;
        this.addIcon = addIcon;
        this.overlayIcon = overlayIcon;
        this.messageText = messageText;
        this.dialogContainer = dialogContainer;
        this.titleText = titleText;
        this.footerText = footerText;
        this.includeIdle = includeIdle;
        this.recyclerView = recyclerView;
        this.normalBackInclude = normalBackInclude;
        this.dividerView = dividerView;
        this.iconView = iconView;
    }

    public abstract void onStateChanged();

}
