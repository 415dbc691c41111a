package gpufilter;

import android.graphics.Bitmap;

/**
 * Smooths the blocky edges of an upscaled grey mask: a box blur of the grey value, RADIUS px each
 * way, across then down. Runs on the CPU.
 */
public class MaskSmoothingFilter {

    private static final int RADIUS = 3;

    /** A new opaque grey bitmap: mask blurred. */
    public Bitmap apply(Bitmap mask) {
        int w = mask.getWidth();
        int h = mask.getHeight();
        int[] pixels = new int[w * h];
        mask.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] &= 0xff;
        }
        pixels = blur(blur(pixels, w, h, 1, 0), w, h, 0, 1);
        for (int i = 0; i < pixels.length; i++) {
            int g = pixels[i];
            pixels[i] = 0xff000000 | g << 16 | g << 8 | g;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** The mean of each value and its neighbours along (dx, dy) that lie inside the image. */
    private static int[] blur(int[] grey, int w, int h, int dx, int dy) {
        int[] out = new int[grey.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0, n = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int u = x + k * dx, v = y + k * dy;
                    if (u >= 0 && u < w && v >= 0 && v < h) {
                        sum += grey[v * w + u];
                        n++;
                    }
                }
                out[y * w + x] = sum / n;
            }
        }
        return out;
    }
}
