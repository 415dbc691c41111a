/*
 * ViewPager that intercepts touch events only after setCanScroll(true); by default it never
 * intercepts, so its child pages get every gesture.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    private boolean isCanScroll;

    public MyViewPager(@NonNull Context context ) {
        super(context);
        isCanScroll = false;
    }

    public MyViewPager(@NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        isCanScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When scrolling is off, returning false never lets the pager take over a drag from its
        // children. Its own onTouchEvent is unaffected by this method.
        if (isCanScroll) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setCanScroll(boolean scroll) {
        isCanScroll = scroll;
    }
}
