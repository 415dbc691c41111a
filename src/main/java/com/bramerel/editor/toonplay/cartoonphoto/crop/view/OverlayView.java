package com.bramerel.editor.toonplay.cartoonphoto.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame drawn over the image. For now only what the crop screen's layout and binding
 * need.
 */
public class OverlayView extends View {

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
