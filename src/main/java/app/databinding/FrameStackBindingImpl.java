/*
 * Binds a share-style layout. mapBindings scans the inflated view once and fills a 20-slot array:
 * slot 0 is the root LinearLayout, and slots 1 to 19 are the views keyed in viewIds. The private
 * constructor hands six slots to the parent fields and casts the rest only to check their types.
 * The binding has no expressions, so mDirtyFlags just records whether a rebind is pending:
 * invalidateAll sets it to 1, executeBindings resets it to 0 and hasPendingBindings reports
 * whether it is non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.bramerel.editor.toonplay.cartoonphoto.R;

public final class FrameStackBindingImpl extends FrameStackBinding  {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 1 to 19 map one view each. Slot 0 is the root LinearLayout.
        viewIds.put(R.id.share_top_bar, 1);
        viewIds.put(R.id.button_back, 2);
        viewIds.put(R.id.share_title, 3);
        viewIds.put(R.id.share_home, 4);
        viewIds.put(R.id.title_text, 5);
        viewIds.put(R.id.share_saved_text, 6);
        viewIds.put(R.id.share_saved_path, 7);
        viewIds.put(R.id.share_row, 8);
        viewIds.put(R.id.share_instagram, 9);
        viewIds.put(R.id.share_instagram_text, 10);
        viewIds.put(R.id.share_facebook, 11);
        viewIds.put(R.id.share_facebook_icon, 12);
        viewIds.put(R.id.share_facebook_text, 13);
        viewIds.put(R.id.share_twitter, 14);
        viewIds.put(R.id.share_twitter_icon, 15);
        viewIds.put(R.id.share_twitter_text, 16);
        viewIds.put(R.id.share_more, 17);
        viewIds.put(R.id.share_more_text, 18);
        viewIds.put(R.id.badge_icon, 19);
    }

    public FrameStackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, viewIds));
    }
    private FrameStackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fields get slots by id, not by name order: titleText is slot 5 (title_text), topFrame
        // slot 11 (share_facebook), middleFrame slot 9 (share_instagram), bottomFrame slot 17
        // (share_more), overlayFrame slot 14 (share_twitter) and badgeIcon slot 19. Each of those
        // views must have its cast type in the layout.
        super(bindingComponent, root
            , (TextView) bindings[5]
            , (FrameLayout) bindings[11]
            , (FrameLayout) bindings[9]
            , (FrameLayout) bindings[17]
            , (ImageView) bindings[19]
            , (FrameLayout) bindings[14]
            );
        // the remaining views are only type-checked, no field keeps them
        RelativeLayout relativeLayout1 = (RelativeLayout) bindings[1];
        TextView textView13 = (TextView) bindings[13];
        TextView textView6 = (TextView) bindings[6];
        TextView textView7 = (TextView) bindings[7];
        ImageView imageView12 = (ImageView) bindings[12];
        ImageView imageView15 = (ImageView) bindings[15];
        TextView textView10 = (TextView) bindings[10];
        TextView textView18 = (TextView) bindings[18];
        ImageView imageView2 = (ImageView) bindings[2];
        LinearLayout linearLayout8 = (LinearLayout) bindings[8];
        ImageView imageView4 = (ImageView) bindings[4];
        TextView textView3 = (TextView) bindings[3];
        TextView textView16 = (TextView) bindings[16];
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view, so a lookup of the binding by its root view
        // returns this instance.
        root.setTag(R.id.dataBinding, this);
        // Replaces the all-ones initial mDirtyFlags with 1 and schedules the first pass.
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
