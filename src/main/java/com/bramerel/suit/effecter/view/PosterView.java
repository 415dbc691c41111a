/*
 * Renders a "paste" effect. configWithJson reads the view JSON and loads the bg and fg bitmaps
 * from the effect folder. setBodyContent keeps the person bitmap and its box, measured from alpha
 * when none is given. compose draws background, person and foreground, both for onDraw at view
 * size and for saveEffect at a chosen width. Subclasses change the background through background()
 * and the person step through drawBody, sharing viewJson and paint. Before configWithJson,
 * viewJson is empty, so only the person is drawn, over the whole area.
 */
package com.bramerel.suit.effecter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * "paste": background, the person placed in the {@code body} box, foreground (format in
 * {@link IEffectInterface}). The other renderers extend it.
 */
public class PosterView extends View implements IEffectInterface {

    /**
     * Starts empty, so every opt lookup returns its default until a config is read.
     */
    protected JSONObject viewJson = new JSONObject();
    protected String dirPath;
    protected Bitmap bg, fg, body;
    protected RectF personRect;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PosterView(Context context) {
        super(context);
    }

    @Override
    public void configWithJson(String dirPath, String viewJson) {
        this.dirPath = dirPath;
        // If the string does not parse, the previous viewJson stays, and bg and fg are loaded from
        // it against the new dirPath.
        try {
            this.viewJson = new JSONObject(viewJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bg = load("bg");
        fg = load("fg");
        invalidate();
    }

    /** Decodes the image the key names in the effect folder; null if absent. */
    protected Bitmap load(String key) {
        String name = viewJson.optString(key);
        // optString gives an empty string for a missing key, which yields null here; decodeFile
        // also yields null for a file it cannot decode.
        return name.isEmpty() ? null : BitmapFactory.decodeFile(new File(dirPath, name).getPath());
    }

    @Override
    public void setBodyContent(Bitmap body, RectF personRect) {
        this.body = body;
        // A given rect is used as is; with none and a body, the box is measured from the body's
        // alpha; with no body, the rect is null.
        this.personRect = personRect != null || body == null ? personRect : opaqueBounds(body);
        invalidate();
    }

    @Override
    public void updateBodyContent(Bitmap body, boolean refit) {
        // Passing null makes setBodyContent measure the new body. Passing the old rect draws the
        // new bitmap at the same scale and place, as long as its pixels line up with the old one.
        setBodyContent(body, refit || personRect == null ? null : personRect);
    }

    /** The box of the pixels with alpha over 30 (as the cut-out masks count them); all if none. */
    private static RectF opaqueBounds(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        int l = w, t = h, r = -1, btm = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Shifting the ARGB int right by 24 without sign gives the alpha 0..255.
                if (px[y * w + x] >>> 24 > 30) {
                    l = Math.min(l, x);
                    r = Math.max(r, x);
                    t = Math.min(t, y);
                    // Rows are scanned top to bottom, so the last matching row is the bottom.
                    btm = y;
                }
            }
        }
        // Right and bottom are exclusive: one opaque pixel at (5,7) gives (5,7,6,8).
        return r < 0 ? new RectF(0, 0, w, h) : new RectF(l, t, r + 1, btm + 1);
    }

    /** The background to draw; BFWithFilterView puts the user's own first. */
    protected Bitmap background() {
        return bg;
    }

    @Override
    public Bitmap saveEffect(int width) {
        Bitmap b = background();
        // The shape comes from the laid-out view, else from the background, else square: a 360x640
        // view saved at width 720 gives height 1280.
        float aspect = getWidth() > 0 && getHeight() > 0 ? getHeight() / (float) getWidth()
                : b != null ? b.getHeight() / (float) b.getWidth() : 1f;
        // Rounding can give 0 (width 1, aspect 0.3), and createBitmap rejects a zero height, hence
        // at least 1.
        int height = Math.max(1, Math.round(width * aspect));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        compose(new Canvas(out), width, height);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        compose(canvas, getWidth(), getHeight());
    }

    protected void compose(Canvas canvas, int w, int h) {
        drawBackground(canvas, w, h);
        // A recycled person bitmap is skipped rather than drawn.
        if (body != null && !body.isRecycled()) {
            drawBody(canvas, w, h);
        }
        if (fg != null) {
            canvas.drawBitmap(fg, null, new RectF(0, 0, w, h), paint);
        }
    }

    protected void drawBackground(Canvas canvas, int w, int h) {
        Bitmap b = background();
        if (b == null) {
            return;
        }
        RectF dst = new RectF(0, 0, w, h);
        double wp = viewJson.optDouble("w_percent", 0), hp = viewJson.optDouble("h_percent", 0);
        // w_percent wins over h_percent. With w 720, wp 0.5 and a 400x300 image: width 360, height
        // 270, left 180, right 540, centred vertically.
        if (wp > 0) {
            float bh = (float) (w * wp) * b.getHeight() / b.getWidth();
            dst.set((float) (w * (1 - wp) / 2), (h - bh) / 2, (float) (w * (1 + wp) / 2), (h + bh) / 2);
        } else if (hp > 0) {
            float bw = (float) (h * hp) * b.getWidth() / b.getHeight();
            dst.set((w - bw) / 2, (float) (h * (1 - hp) / 2), (w + bw) / 2, (float) (h * (1 + hp) / 2));
        }
        canvas.drawBitmap(b, null, dst, paint);
    }

    /** Draws the person with its box fitted, centred, into the config's {@code body} box. */
    protected void drawBody(Canvas canvas, int w, int h) {
        JSONArray a = viewJson.optJSONArray("body");
        RectF box = a == null ? new RectF(0, 0, w, h) : new RectF((float) a.optDouble(0) * w,
                (float) a.optDouble(1) * h, (float) a.optDouble(2) * w, (float) a.optDouble(3) * h);
        Matrix m = new Matrix();
        // CENTER scales evenly to fit and centres: a 200x400 box into 300x300 scales by 0.75 to
        // 150x300, offset 75 px.
        m.setRectToRect(personRect, box, Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(body, m, paint);
    }

    @Override
    public void destroy() {
        // Only bg and fg are recycled; the person bitmap is only dropped.
        for (Bitmap b : new Bitmap[]{bg, fg}) {
            if (b != null) {
                b.recycle();
            }
        }
        // With the fields null, compose skips the effect's own images and the person.
        bg = fg = body = null;
    }
}
