/*
 * Binds an item layout to an AiProcessingState. mapBindings fills a 21-slot array, the constructor
 * passes the slots to the parent and builds two click listeners, and invalidateAll schedules the
 * first pass. setModel stores the model, sets bit 0x2 and requests a rebind. executeBindings
 * snapshots and clears the flags, copies the model's info visibility to statusIcon and timeText,
 * and attaches the listeners on a full pass. Clicks come back through handleClick, which reads the
 * current model at that moment.
 */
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

import com.bramerel.editor.toonplay.cartoonphoto.R;

import app.callback.ClickListener;
import app.subscription.AiProcessingState;

public final class PhotoItemBindingImpl extends PhotoItemBinding implements ClickListener.Listener  {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        // Only slots 4 to 20 come from ids; slots 1 to 3 are the views carrying binding tags,
        // which the constructor clears after mapping.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.pop_play, 4);
        viewIds.put(R.id.pop_pause, 5);
        viewIds.put(R.id.pop_delete, 6);
        viewIds.put(R.id.pop_content, 7);
        viewIds.put(R.id.pop_left_panel, 8);
        viewIds.put(R.id.pop_label, 9);
        viewIds.put(R.id.pop_right_panel, 10);
        viewIds.put(R.id.pop_hint, 11);
        viewIds.put(R.id.pop_footer, 12);
        viewIds.put(R.id.pop_action_panel, 13);
        viewIds.put(R.id.pop_caption, 14);
        viewIds.put(R.id.pop_title, 15);
        viewIds.put(R.id.pop_count, 16);
        viewIds.put(R.id.pop_size, 17);
        viewIds.put(R.id.pop_close, 18);
        viewIds.put(R.id.pop_share, 19);
        viewIds.put(R.id.pop_root_layout, 20);
    }
    // listeners
    @Nullable
    public final ClickListener cancelListener;
    @Nullable
    public final ClickListener retryListener;

    public PhotoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
        this.statusIcon.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The numbers are the source ids that handleClick switches on: 2 leads to the cancel event
        // and 1 to retry.
        this.cancelListener = new ClickListener(this, 2);
        this.retryListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and reset inside the lock, so a setModel that arrives during this pass
        // sets a fresh bit for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AiProcessingState model = this.model;
        int modelInfoVisibility = 0;

        // Mask 6 is 0x2 or 0x4. After only setModel the flags are 0x2, so 0x2 & 6 = 2 updates the
        // visibility while 0x2 & 4 = 0 leaves the listeners as they are. Right after construction
        // the flags are 0x4, and both blocks run. With a null model the visibility stays 0, which
        // is View.VISIBLE.
        if ((dirtyFlags & 6) != 0) {
                if (model != null) {
                    modelInfoVisibility = model.getInfoVisibility();
                }
        }

        if ((dirtyFlags & 6) != 0) {
            this.statusIcon.setVisibility(modelInfoVisibility);
            this.timeText.setVisibility(modelInfoVisibility);
        }
        // Listeners are attached only on a full pass, which invalidateAll triggers in the
        // constructor, so they are in place from the first pass on.
        if ((dirtyFlags & 4) != 0) {
            this.statusIcon.setOnClickListener(retryListener);
            this.subtitleText.setOnClickListener(cancelListener);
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
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void setModel(@Nullable AiProcessingState model) {
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 4 is reported to change listeners before the rebind is requested.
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
