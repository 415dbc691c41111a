package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX data binding's DataBindingUtil: inflates or binds a layout and builds its
 * binding through the app's DataBinderMapperImpl (and the mappers it depends on).
 */
public class DataBindingUtil {

    private static final List<DataBinderMapper> MAPPERS = new ArrayList<>();

    static {
        DataBinderMapper appMapper = new com.bramerel.editor.toonplay.cartoonphoto.DataBinderMapperImpl();
        MAPPERS.add(appMapper);
        MAPPERS.addAll(appMapper.collectDependencies());
    }

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedView(parent, startChildren, layoutId);
        }
        // The component is always null here, where AndroidX passes its default component.
        return bind(null, view, layoutId);
    }

    /** Sets the activity's content to the layout and binds it. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedView(content, 0, layoutId);
    }

    /** Binds a view inflated from a binding layout; the layout is read from the root's tag. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding binding = ViewDataBinding.getBinding(root);
        if (binding != null) {
            return (T) binding;
        }
        Object tag = root.getTag();
        int layoutId = tag instanceof String ? getLayoutId((String) tag) : 0;
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return bind(null, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        for (DataBinderMapper mapper : MAPPERS) {
            ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    private static int getLayoutId(String tag) {
        for (DataBinderMapper mapper : MAPPERS) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    private static <T extends ViewDataBinding> T bindToAddedView(ViewGroup parent, int startChildren, int layoutId) {
        int added = parent.getChildCount() - startChildren;
        // Any root count other than one throws. AndroidX instead binds several roots of a merge
        // layout together through the View[] overload.
        if (added != 1) {
            throw new IllegalStateException("Expected one root view for the layout, found " + added);
        }
        return bind(null, parent.getChildAt(startChildren), layoutId);
    }
}
