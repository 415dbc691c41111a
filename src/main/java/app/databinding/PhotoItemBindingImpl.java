package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.R;

import app.callback.ClickListener;
import app.subscription.AiProcessingState;

/**
 * Implements ClickListener.Listener so both click listeners report back to handleClick with their
 * source id.
 */
public final class PhotoItemBindingImpl extends PhotoItemBinding implements ClickListener.Listener  {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 1 to 3 are missing from this map. They are the status, subtitle and time views,
        // found by tag, cleared in the constructor and written in executeBindings.
        viewIds.put(2131362006, 4);
        viewIds.put(2131362007, 5);
        viewIds.put(2131362015, 6);
        viewIds.put(2131363053, 7);
        viewIds.put(2131362404, 8);
        viewIds.put(2131363032, 9);
        viewIds.put(2131362405, 10);
        viewIds.put(2131363033, 11);
        viewIds.put(2131363034, 12);
        viewIds.put(2131362934, 13);
        viewIds.put(2131363021, 14);
        viewIds.put(2131362876, 15);
        viewIds.put(2131363031, 16);
        viewIds.put(2131363027, 17);
        viewIds.put(2131362013, 18);
        viewIds.put(2131362014, 19);
        viewIds.put(2131362094, 20);
    }
    // listeners
    @Nullable
    public final ClickListener mCallback2;
    @Nullable
    public final ClickListener mCallback1;

    public PhotoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots, from 0 (the root) to 20 (the highest entry above).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, viewIds));
    }
    private PhotoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[18]
            , (ImageView) bindings[19]
            , (ImageView) bindings[6]
            , (FrameLayout) bindings[20]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[10]
            , (TextView) bindings[15]
            , (LinearLayout) bindings[13]
            , (ImageView) bindings[2]
            , (TextView) bindings[14]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[17]
            , (TextView) bindings[16]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[7]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        // Clears the tags used to find these three views during mapping.
        this.statusIcon.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Source ids 2 and 1 must match the cases in handleClick. Both listeners must exist before
        // invalidateAll, because the rebind it requests attaches them.
        this.mCallback2 = new ClickListener(this, 2);
        this.mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and cleared under the lock, so a setModel during this pass sets fresh
        // bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once. With a null model the visibility stays 0, which is View.VISIBLE.
        AiProcessingState model = this.model;
        int modelInfoVisibility = 0;

        // Mask 6 is 0x2 | 0x4. After setModel the flags are 0x2, so only visibility updates. After
        // invalidateAll they are 0x4, so both blocks run.
        if ((dirtyFlags & 6) != 0) {
                if (model != null) {
                    modelInfoVisibility = model.getInfoVisibility();
                }
        }

        if ((dirtyFlags & 6) != 0) {
            this.statusIcon.setVisibility(modelInfoVisibility);
            this.timeText.setVisibility(modelInfoVisibility);
        }
        // Listeners do not depend on the model, so they are attached only on full invalidation.
        if ((dirtyFlags & 4) != 0) {
            this.statusIcon.setOnClickListener(mCallback1);
            this.subtitleText.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void handleClick(int sourceId) {
        switch(sourceId) {
            case 1 : {
                AiProcessingState model = this.model;
                if (model != null) {
                    model.retry();
                }
                return;
            }
            case 2 : {
                AiProcessingState model = this.model;
                if (model != null) {
                    model.cancelEvent.call();
                }
                return;
            }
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
                // This assigns rather than ORs, and 0x4 is in both masks, so every block runs on
                // the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void setModel(@Nullable AiProcessingState model) {
        // The field is written before the flag is raised, so the rebind triggered here reads the
        // new model.
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final void setUnusedVariable() {
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    // dirty flag: 0x2L model changed, 0x4L everything invalidated
    public long mDirtyFlags = 0xffffffffffffffffL;
}
