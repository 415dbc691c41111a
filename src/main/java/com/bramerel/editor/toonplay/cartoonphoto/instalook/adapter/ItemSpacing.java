/*
 * Adds the same pixel spacing on all four sides of every item, so adjacent items end up two
 * spacings apart.
 */
package com.bramerel.editor.toonplay.cartoonphoto.instalook.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacing extends RecyclerView.ItemDecoration {
    /**
     * In pixels; InstaLookHomePagerAdapter passes 5dp already converted.
     */
    public final int spacing;

    public ItemSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        try {
            outRect.top = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
