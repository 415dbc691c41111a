/*
 * Inflates a caller-chosen layout into this frame and forwards clicks on two of its views to a
 * listener. setLayout must run before setupView, because setupView reads the stored layout and
 * button ids. The listener can be set at any time, since each click checks it for null when the
 * click happens.
 */
package com.miribex.ui.rewardad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import android.widget.FrameLayout;

public class WatchAdGifDialog extends FrameLayout {
    public Context context;

    public int layoutId;

    public int firstButtonId;

    public int secondButtonId;

    public View rootView;

    public WatchAdGifListener listener;
    public WatchAdGifDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setLayout(int layoutId, int firstButtonId, int secondButtonId) {
        this.layoutId = layoutId;
        this.firstButtonId = firstButtonId;
        this.secondButtonId = secondButtonId;
    }

    public void setupView() {
        // Inflating with attachToRoot true returns this frame itself, so rootView is the dialog,
        // and findViewById searches the newly inflated children.
        rootView = LayoutInflater.from(context).inflate(layoutId, this, true);
        rootView.findViewById(firstButtonId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFirstButtonClick();
                }
            }
        });

        rootView.findViewById(secondButtonId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondButtonClick();
                }
            }
        });
    }

    public void setOnWatchAdGifDialogListener(WatchAdGifListener listener) {
        this.listener = listener;
    }

    public interface WatchAdGifListener {
        void onSecondButtonClick();
        void onFirstButtonClick();
    }
}
