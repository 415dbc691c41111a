package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for the guide screen: the page list, its indicator list, the next button and the
 * policy text.
 */
public abstract class LayoutBindingBase extends ViewDataBinding {

    @NonNull
    public final RecyclerView pageList;
    @NonNull
    public final RecyclerView indicatorList;
    @NonNull
    public final TextView nextButton;
    @NonNull
    public final TextView policyText;

    public LayoutBindingBase(Object bindingComponent, View root
        , RecyclerView pageList
        , RecyclerView indicatorList
        , TextView nextButton
        , TextView policyText
        ) {
        // No observed fields.
        super(bindingComponent, root, 0);
        this.pageList = pageList;
        this.indicatorList = indicatorList;
        this.nextButton = nextButton;
        this.policyText = policyText;
    }
}
