/*
 * Loads a drawable by resource id through AppCompat's internal resource manager instead of
 * Context.getDrawable.
 */
package app.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * Suppresses the lint check for restricted library APIs, which ResourceManagerInternal needs.
 */
@SuppressLint("RestrictedAPI")
public final class DrawableHelper {

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        // Uses the manager's shared singleton, and the result may be null.
        return ResourceManagerInternal.get().getDrawable(context, drawableId);
    }
}
