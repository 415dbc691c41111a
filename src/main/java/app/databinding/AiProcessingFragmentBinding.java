/*
 * Binds a pager screen to an `EffectGroupViewModel`, observing its group list and loading flag as
 * `LiveData`. `setViewModel` and each `LiveData` change set a dirty bit and request a rebind.
 * `executeBindings` then takes a snapshot of the bits, re-registers both `LiveData` observers and
 * sets two visibilities: `bottomBar` is gone while loading or while groups exist, and
 * `progressBar` is visible only while loading.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.editor.toonplay.cartoonphoto.R;

import java.util.List;

import app.lookshare.EffectGroupViewModel;

public final class AiProcessingFragmentBinding extends MainPagerBinding {

    /**
     * Views with these ids fill slots 3 to 8; slots 1 and 2 are the two tagged views that get
     * binding expressions.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 0x1 groups `LiveData`, 0x2 loading `LiveData`, 0x4 view model, 0x8 full invalidation.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.home_banner, 4);
        sViewsWithIds.put(R.id.group_title_list, 5);
        sViewsWithIds.put(R.id.group_pager, 6);
        sViewsWithIds.put(R.id.empty_retry_text, 7);
        sViewsWithIds.put(R.id.empty_hint_text, 8);
    }

    public AiProcessingFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots with no includes, since the include table is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null,
                sViewsWithIds));
    }
    private AiProcessingFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (LinearLayout) bindings[3], (LinearLayout) bindings[1],
                (TextView) bindings[7], (TextView) bindings[8], (ImageView) bindings[4],
                (ProgressBar) bindings[2], (RecyclerView) bindings[5], (ViewPager) bindings[6]);
        // Clearing the tags removes the markers `mapBindings` used to locate these views.
        this.bottomBar.setTag(null);
        this.progressBar.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        // Indexes 0 and 1 match the slots passed to `updateLiveDataRegistration` in
        // `executeBindings`.
        switch (index) {
            case 0 :
                return onChangeGroups((LiveData<?>) localFieldObj, fieldId);
            case 1 :
                return onChangeLoading((LiveData<?>) localFieldObj, fieldId);
        }
        return false;
    }
    private boolean onChangeGroups(LiveData<?> groups, int fieldId) {
        // Only field id 0 marks the `LiveData` dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoading(LiveData<?> loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(@Nullable EffectGroupViewModel viewModel) {
        // The view model is stored before the bit is set, so the rebind this schedules reads the
        // new model.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Copying and clearing the flags under the lock means a change that arrives mid-bind sets
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData<?> groups = null;
        EffectGroupViewModel viewModel = this.viewModel;
        LiveData<?> loading = null;
        List<?> groupsValue = null;
        Boolean loadingValue = null;
        boolean isLoading = false;

        // Mask 0xf covers all four bits, so any change rereads both `LiveData` values.
        if ((dirtyFlags & 0xfL) != 0) {

                if (viewModel != null) {
                    // read viewModel.groupData
                    groups = viewModel.groupData;
                    // read viewModel.loading
                    loading = viewModel.loading;
                }
                // Registering with null, as happens when there is no view model, drops the
                // observer from the previous pass.
                updateLiveDataRegistration(0, groups);
                updateLiveDataRegistration(1, loading);

                if (groups != null) {
                    // read viewModel.groups.getValue()
                    groupsValue = (List<?>) groups.getValue();
                }
                if (loading != null) {
                    // read viewModel.loading.getValue()
                    loadingValue = (Boolean) loading.getValue();
                }

                // A null loading value counts as not loading.
                isLoading = loadingValue != null ? loadingValue : false;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // shown only while nothing is loading and no groups are listed
            if (groupsValue != null && groupsValue.size() > 0
                    || isLoading) {
                // For example, a list of three groups hides the bar even when not loading, while a
                // null or empty list with loading false shows it.
                this.bottomBar.setVisibility(View.GONE);
            } else {
                this.bottomBar.setVisibility(View.VISIBLE);
            }
        }
        // Mask 0xe leaves out the groups bit, so a change that touches only the groups list skips
        // the progress bar.
        if ((dirtyFlags & 0xeL) != 0) {

            if (isLoading) {
                this.progressBar.setVisibility(View.VISIBLE);
            } else {
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
