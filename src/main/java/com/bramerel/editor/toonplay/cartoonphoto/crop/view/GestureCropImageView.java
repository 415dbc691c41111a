package com.bramerel.editor.toonplay.cartoonphoto.crop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop image moved by gestures. For now only what the crop screen's layout and binding need.
 */
public class GestureCropImageView extends CropImageView {

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
