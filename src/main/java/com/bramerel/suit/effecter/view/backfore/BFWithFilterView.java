package com.bramerel.suit.effecter.view.backfore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bramerel.suit.effecter.view.PosterView;

/**
 * "fore_back_filter": background (the effect's or the user's own), the person under the
 * {@code filter} colour, foreground (format in IEffectInterface).
 */
public class BFWithFilterView extends PosterView {

    private Bitmap userBg;

    public BFWithFilterView(Context context) {
        super(context);
    }

    /** The user's photo as the background, sized by the view JSON's w_percent/h_percent. */
    public void setUserBg(Bitmap userBg) {
        this.userBg = userBg;
        invalidate();
    }

    @Override
    protected Bitmap background() {
        return userBg != null ? userBg : bg;
    }

    @Override
    protected void drawBody(Canvas canvas, int w, int h) {
        String filter = viewJson.optString("filter");
        if (!filter.isEmpty()) {
            paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(filter), PorterDuff.Mode.SRC_ATOP));
        }
        super.drawBody(canvas, w, h);
        paint.setColorFilter(null);
    }

    @Override
    public void destroy() {
        super.destroy();
        userBg = null;
    }
}
