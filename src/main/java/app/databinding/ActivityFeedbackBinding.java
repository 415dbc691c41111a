package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bramerel.editor.toonplay.cartoonphoto.R;

/**
 * Binding of activity_feedback: the feedback text, the email row shown to subscribers, and the
 * back and submit buttons. No variables.
 */
public final class ActivityFeedbackBinding extends ViewDataBinding {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.feedback_back, 1);
        viewIds.put(R.id.feedback_submit, 2);
        viewIds.put(R.id.feedback_input, 3);
        viewIds.put(R.id.feedback_email_container, 4);
        viewIds.put(R.id.feedback_email_label, 5);
        viewIds.put(R.id.feedback_email_input, 6);
    }

    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final EditText feedbackInput;
    @NonNull
    public final LinearLayout emailContainer;
    @NonNull
    public final TextView emailLabel;
    @NonNull
    public final EditText emailInput;

    public ActivityFeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIds));
    }
    private ActivityFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.backButton = (ImageView) bindings[1];
        this.submitButton = (TextView) bindings[2];
        this.feedbackInput = (EditText) bindings[3];
        this.emailContainer = (LinearLayout) bindings[4];
        this.emailLabel = (TextView) bindings[5];
        this.emailInput = (EditText) bindings[6];
        ((LinearLayout) bindings[0]).setTag(null);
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
