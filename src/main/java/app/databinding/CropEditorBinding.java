/*
 * Holds final references to the views of the crop editor screen, so callers can reach them without
 * id lookups. A concrete subclass finds the views and hands them to the constructor in one fixed
 * order, and the references never change after that. The included processing layout is held as a
 * nested binding rather than a View. The same instance is exposed under two field names.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bramerel.editor.toonplay.cartoonphoto.crop.view.GestureCropImageView;
import com.bramerel.editor.toonplay.cartoonphoto.crop.view.OverlayView;

public abstract class  CropEditorBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final LinearLayout toolbarPanel;
    @NonNull
    public final ImageView doneIcon;
    @NonNull
    public final TextView resetText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout bottomPanel;
    @NonNull
    public final GestureCropImageView cropImageView;
    @NonNull
    public final ImageView proTipLayout;
    @NonNull
    public final ImageView rotateIcon;
    @NonNull
    public final ImageView ratioIcon;
    @NonNull
    public final ImageView zoomInIcon;
    @NonNull
    public final ImageView zoomOutIcon;
    @NonNull
    public final ImageView resetIcon;
    @NonNull
    public final ImageView flipIcon;
    /**
     * A nested binding for the included processing layout, not a View; the implementation
     * registers it as a contained binding and forwards its rebinds to it.
     */
    @NonNull
    public final ViewAiProcessingBinding aiProcessingView;
    /**
     * The same binding as aiProcessingView, under the name the error toaster reads.
     */
    @NonNull
    public final ViewAiProcessingBinding loadingLayout;
    @NonNull
    public final TextView ratioOneText;
    @NonNull
    public final TextView ratioTwoText;
    @NonNull
    public final TextView ratioThreeText;
    @NonNull
    public final TextView ratioFourText;
    @NonNull
    public final TextView flipText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView rotateText;
    @NonNull
    public final OverlayView overlayView;

    /**
     * Parameters are matched by position, and many share a type, so swapping two ImageView or
     * TextView arguments still compiles but wires the wrong view to a field.
     */
    public CropEditorBinding(Object bindingComponent, View root
        , FrameLayout rootLayout
        , ImageView backIcon
        , LinearLayout toolbarPanel
        , ImageView doneIcon
        , TextView resetText
        , TextView titleText
        , LinearLayout bottomPanel
        , GestureCropImageView cropImageView
        , ImageView proTipLayout
        , ImageView rotateIcon
        , ImageView ratioIcon
        , ImageView zoomInIcon
        , ImageView zoomOutIcon
        , ImageView resetIcon
        , ImageView flipIcon
        , ViewAiProcessingBinding aiProcessingView
        , TextView ratioOneText
        , TextView ratioTwoText
        , TextView ratioThreeText
        , TextView ratioFourText
        , TextView flipText
        , TextView hintText
        , TextView rotateText
        , OverlayView overlayView
        ) {
        // The 1 tells the base class how many local fields it observes; the implementation's
        // onFieldChange handles local field 0.
        super(bindingComponent, root, 1);
        this.rootLayout = rootLayout;
        this.backIcon = backIcon;
        this.toolbarPanel = toolbarPanel;
        this.doneIcon = doneIcon;
        this.resetText = resetText;
        this.titleText = titleText;
        this.bottomPanel = bottomPanel;
        this.cropImageView = cropImageView;
        this.proTipLayout = proTipLayout;
        this.rotateIcon = rotateIcon;
        this.ratioIcon = ratioIcon;
        this.zoomInIcon = zoomInIcon;
        this.zoomOutIcon = zoomOutIcon;
        this.resetIcon = resetIcon;
        this.flipIcon = flipIcon;
        this.aiProcessingView = aiProcessingView;
        // Both fields point at one object, so a change made through loadingLayout is seen through
        // aiProcessingView and the other way round.
        this.loadingLayout = aiProcessingView;
        this.ratioOneText = ratioOneText;
        this.ratioTwoText = ratioTwoText;
        this.ratioThreeText = ratioThreeText;
        this.ratioFourText = ratioFourText;
        this.flipText = flipText;
        this.hintText = hintText;
        this.rotateText = rotateText;
        this.overlayView = overlayView;
    }

    /**
     * Declared without parameters, so an implementation can only react to the call itself.
     */
    public abstract void setUnusedVariable();
}
