package app.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.a0_2;

/**
 * Suppresses the lint check for restricted library APIs, which a0_2 needs.
 */
@SuppressLint("RestrictedAPI")
public final class DrawableHelper {

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        return a0_2.c().e(context, drawableId);
    }
}
