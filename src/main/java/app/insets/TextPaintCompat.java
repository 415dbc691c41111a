/*
 * Holds a zero constant and, from API 23 on, a check of whether a Paint has a glyph for a string.
 */
package app.insets;

import android.graphics.Paint;

import androidx.annotation.RequiresApi;

public final class TextPaintCompat {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new ThreadLocal<>();
    }

    @RequiresApi(23)
    public static final class GlyphHelper {
        public static boolean hasGlyph(Paint paint, String string) {
            return paint.hasGlyph(string);
        }
    }
}
