/*
 * Abstract binding for a screen with an app bar, a bottom bar, a list, a pager and a progress bar.
 * It also holds a view model field that is meant to be filled through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.lookshare.EffectGroupViewModel;

public abstract class  MainPagerBinding extends ViewDataBinding {

    /**
     * Not final, unlike the view fields, so it can be replaced after construction; it is null
     * until something assigns it.
     */
    public EffectGroupViewModel viewModel;
    @NonNull
    public final LinearLayout appBar;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final TextView titleText;
    /**
     * The second text of the empty/retry bar.
     */
    @NonNull
    public final TextView hintText;
    @NonNull
    public final ImageView avatarIcon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final ViewPager pager;

    /**
     * The view parameters are stored in the order they are declared; two LinearLayouts and two
     * TextViews share types, so their order decides which field gets which view.
     */
    public MainPagerBinding(Object bindingComponent, View root
        , LinearLayout appBar
        , LinearLayout bottomBar
        , TextView titleText
        , TextView hintText
        , ImageView avatarIcon
        , ProgressBar progressBar
        , RecyclerView itemList
        , ViewPager pager
        ) {
        // Tells the base class to track 2 local fields for observation.
        super(bindingComponent, root, 2);
        this.appBar = appBar;
        this.bottomBar = bottomBar;
        this.titleText = titleText;
        this.hintText = hintText;
        this.avatarIcon = avatarIcon;
        this.progressBar = progressBar;
        this.itemList = itemList;
        this.pager = pager;
    }

    public abstract void setViewModel(@Nullable EffectGroupViewModel viewModel);
}
