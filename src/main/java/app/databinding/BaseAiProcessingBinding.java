/*
 * Holds the views of an AI-processing screen as public final fields for a generated implementation
 * to fill. The implementation maps its view tree, casts each slot and passes them in positionally;
 * this class only stores them and declares two observable slots.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAiProcessingBinding extends ViewDataBinding {

    /**
     * An included layout with its own binding; the subclass invalidates and executes it alongside
     * this binding.
     */
    @NonNull
    public final NormalBackDialogBinding normalBackInclude;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final FrameLayout contentLayout;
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
    public final RecyclerView itemList;
    @NonNull
    public final ViewAiProcessingBinding processingInclude;
    @NonNull
    public final View dividerView;
    /**
     * The watermark icon; its drawable is a bitmap, drawn into the saved image.
     */
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final ImageView closeIcon;

    /**
     * Subclasses pass views by position. Several neighbouring parameters share a type (ImageViews,
     * TextViews), so swapped arguments still compile and bind the wrong view.
     */
    public BaseAiProcessingBinding(Object bindingComponent, View root, ImageView leftIcon, ImageView rightIcon, LinearLayout dialogContainer, TextView titleText, NormalBackDialogBinding normalBackInclude, LinearLayout bottomLayout, TextView subtitleText, TextView messageText, RecyclerView itemList, ImageView addIcon, ViewAiProcessingBinding processingInclude, TextView footerText, View dividerView, FrameLayout contentLayout, ImageView overlayIcon, ImageView actionIcon, ImageView closeIcon) {
        // The 2 is the number of local observable slots, which the subclass handles as indexes 0
        // and 1 in `onFieldChange`.
        super(bindingComponent, root, 2);
        // Fields are assigned by name, so the positional parameter list alone decides which view
        // ends up in which field.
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
        this.normalBackInclude = normalBackInclude;
        this.itemList = itemList;
        this.processingInclude = processingInclude;
        this.dividerView = dividerView;
        this.actionIcon = actionIcon;
        this.closeIcon = closeIcon;
    }

    /**
     * The implementation shown leaves this method empty.
     */
    public abstract void onStateChanged();

}
