package geometry;

import android.graphics.RectF;

public final class RectUtils {

    private RectUtils() {
    }

    /**
     * The smallest rect holding every point of an array of x, y pairs, such as an image's four
     * mapped corners.
     */
    public static RectF toBoundingRect(float[] corners) {
        RectF rect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 0; i + 1 < corners.length; i += 2) {
            rect.left = Math.min(rect.left, corners[i]);
            rect.right = Math.max(rect.right, corners[i]);
            rect.top = Math.min(rect.top, corners[i + 1]);
            rect.bottom = Math.max(rect.bottom, corners[i + 1]);
        }
        return rect;
    }
}
