package app.insets;

import android.graphics.Insets;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Immutable four-edge insets in pixels, usable below API 29.
 */
public final class InsetsCompat {

    @NonNull
    public static final InsetsCompat EMPTY = new InsetsCompat(0, 0, 0, 0);

    /**
     * Left inset in pixels.
     */
    public final int left;

    /**
     * Top inset in pixels.
     */
    public final int top;

    /**
     * Right inset in pixels.
     */
    public final int right;

    /**
     * Bottom inset in pixels.
     */
    public final int bottom;

    /**
     * The equivalent of calling {@code InsetsCompat.of(max(a.left, b.left), max(a.top, b.top),
     * max(a.right, b.right), max(a.bottom, b.bottom))}.
     *
     * @param a The first {@link InsetsCompat}.
     * @param b The second {@link InsetsCompat}.
     * @return The union of insets with the edge values taken as the max of the supplied values.
     */
    @NonNull
    public static InsetsCompat union(@NonNull InsetsCompat a, @NonNull InsetsCompat b) {
        // Edge-wise max, e.g. (10,0,5,0) and (4,8,5,0) give (10,8,5,0).
        return of(
                Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom));
    }

    /**
     * Create an {@link InsetsCompat} instance with the provided values.
     *
     * @param left   Left inset in pixels.
     * @param top    Top inset in pixels.
     * @param right  Right inset in pixels.
     * @param bottom Bottom inset in pixels.
     * @return An {@link InsetsCompat} instance with the provided values.
     */
    @NonNull
    public static InsetsCompat of(int left, int top, int right, int bottom) {
        // All-zero values return the shared EMPTY instance; the public constructor can still make
        // other zero instances, so compare with equals, not ==.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new InsetsCompat(left, top, right, bottom);
    }

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Compares all four edges and requires the exact same class, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        InsetsCompat insets = (InsetsCompat) o;

        if (bottom != insets.bottom) {
            return false;
        }
        if (left != insets.left) {
            return false;
        }
        if (right != insets.right) {
            return false;
        }
        if (top != insets.top) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines edges in left, top, right, bottom order with multiplier 31, so equal insets
        // hash equal.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "Insets{"
                + "left=" + left
                + ", top=" + top
                + ", right=" + right
                + ", bottom=" + bottom
                + '}';
    }

    /**
     * Create a {@code InsetsCompat} from a {@link Rect} instance.
     *
     * @param rect The {@link Rect} from which to create the {@code InsetsCompat}.
     * @return A {@code InsetsCompat}.
     */
    @NonNull
    public static InsetsCompat fromRect(@NonNull Rect rect) {
        // Rect right and bottom are taken as inset sizes, not coordinates.
        return of(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Create a {@code InsetsCompat} from an {@link android.graphics.Insets} instance.
     *
     * @param insets The {@link android.graphics.Insets} from which to create the {@code InsetsCompat}.
     * @return A {@code InsetsCompat}.
     */
    @NonNull
    @RequiresApi(api = 29)
    public static InsetsCompat fromInsets(@NonNull android.graphics.Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    /**
     * Create a {@link android.graphics.Insets} from a {@code InsetsCompat}.
     *
     * @return an {@link android.graphics.Insets} instance equivalent to this {@code InsetsCompat}.
     */
    @NonNull
    @RequiresApi(29)
    public android.graphics.Insets toPlatformInsets() {
        return PlatformInsetsHelper.createInsets(left, top, right, bottom);
    }

    /**
     * Keeps the API 29 Insets call in its own class, reached only through RequiresApi(29) members.
     */
    @RequiresApi(29)
    public static final class PlatformInsetsHelper {
        public static android.graphics.Insets createInsets(
                int left, int top, int right, int bottom) {
            return android.graphics.Insets.of(left, top, right, bottom);
        }
    }

}
