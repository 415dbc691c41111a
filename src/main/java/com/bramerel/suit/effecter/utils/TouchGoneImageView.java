/*
 * Hides itself on the first touch-down, stopping any running animation, and calls its callback.
 */
package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A prompt image that goes away at the first touch, which it takes, and then says so.
 */
public class TouchGoneImageView extends ImageView {

    public interface ITouchGone {
        void gone();
    }

    private ITouchGone iTouchGone;

    public TouchGoneImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setITouchGone(ITouchGone iTouchGone) {
        this.iTouchGone = iTouchGone;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Without this a running animation could keep drawing the view after it is set to
            // GONE.
            clearAnimation();
            setVisibility(GONE);
            if (iTouchGone != null) {
                iTouchGone.gone();
            }
        }
        // True for every action, so this view takes the whole gesture and views beneath it get no
        // touches while it is visible.
        return true;
    }
}
