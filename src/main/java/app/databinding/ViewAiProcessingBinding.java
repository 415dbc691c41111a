package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bramerel.editor.toonplay.cartoonphoto.R;

/**
 * Binding of view_ai_processing, the overlay shown while an effect is made: the source image, an
 * ad slot and the two upsell buttons. Included by the create and result screens, which call the
 * same views by different names; each view has both names here. No variables.
 */
public final class ViewAiProcessingBinding extends ViewDataBinding {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slot 0 is the root, the overlay itself.
        viewIds.put(R.id.processing_image, 1);
        viewIds.put(R.id.ad_container, 2);
        viewIds.put(R.id.pro_button, 3);
        viewIds.put(R.id.unlock_button, 4);
    }

    /**
     * The whole overlay; shown while the effect runs.
     */
    @NonNull
    public final FrameLayout loadingView;
    @NonNull
    public final ImageView resultImage;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final TextView proButton;
    @NonNull
    public final TextView adButton;
    @NonNull
    public final TextView unlockButton;
    @NonNull
    public final TextView otherButton;

    public ViewAiProcessingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIds));
    }
    private ViewAiProcessingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.loadingView = (FrameLayout) bindings[0];
        this.resultImage = (ImageView) bindings[1];
        this.backgroundImage = this.resultImage;
        this.adContainer = (FrameLayout) bindings[2];
        this.proButton = (TextView) bindings[3];
        this.adButton = this.proButton;
        this.unlockButton = (TextView) bindings[4];
        this.otherButton = this.unlockButton;
        this.loadingView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
