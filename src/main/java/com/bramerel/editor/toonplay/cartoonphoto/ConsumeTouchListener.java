package com.bramerel.editor.toonplay.cartoonphoto;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that consumes every event to prevent underlying views from receiving it.
 */
public final class ConsumeTouchListener implements View.OnTouchListener {

    /**
     * Returning true also keeps the view's own onTouchEvent from running.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true; // 消费所有事件
    }
}
