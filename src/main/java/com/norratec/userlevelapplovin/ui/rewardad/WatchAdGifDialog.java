/*
 * A FrameLayout that shows a caller-chosen layout with a watch view and a skip view, turning taps
 * on them into onWatch and onSkip calls on its listener. setLayout only stores the ids, and
 * setupView then inflates the layout and binds the clicks, so setupView must run after setLayout.
 */
package com.norratec.userlevelapplovin.ui.rewardad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import android.widget.FrameLayout;

public class WatchAdGifDialog extends FrameLayout {
    public int clickViewId;
    public Context context;
    public int layoutId;
    public GifDialogListener listener;
    public View view;
    public int skipViewId;

    public WatchAdGifDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setLayout(int layoutId,int clickViewId,int skipViewId) {
        this.layoutId = layoutId;
        this.clickViewId = clickViewId;
        this.skipViewId = skipViewId;
    }

    public void setOnWatchAdGifDialogListener(GifDialogListener listener) {
        this.listener = listener;
    }

    public void setupView() {
        // Calling setupView again adds a second copy of the layout to this frame.
        view =  LayoutInflater.from(context).inflate(this.layoutId, this,true);
        view.findViewById(this.clickViewId).setOnClickListener((v) -> {
            // The listener is checked on each tap, so taps before a listener is set do nothing.
            if(listener!=null){
                listener.onWatch();
            }
        });
        view.findViewById(this.skipViewId).setOnClickListener((v) -> {
            if(listener!=null){
                listener.onSkip();
            }
        });
    }

    public interface GifDialogListener {
        void onSkip();
        void onWatch();
    }
}
