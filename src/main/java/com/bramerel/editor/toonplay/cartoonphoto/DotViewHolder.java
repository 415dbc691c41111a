/*
 * Plain holder wrapping one view; GuideActivity's indicator adapter wraps each dot ImageView in
 * it.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DotViewHolder extends RecyclerView.ViewHolder {
    public DotViewHolder(View view) {
        super(view);
    }
}
