/*
 * Abstract binding that exposes a single LottieAnimationView, set once by the subclass
 * constructor; the 0 passed to super means no fields are observed.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieBinding extends ViewDataBinding {

    @NonNull
    public final LottieAnimationView imageBase;

    public LottieBinding(Object bindingComponent, View root, LottieAnimationView imageBase) {
        super(bindingComponent, root, 0);
        this.imageBase = imageBase;
    }
}
