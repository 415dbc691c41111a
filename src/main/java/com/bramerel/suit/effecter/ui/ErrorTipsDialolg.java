/*
 * A centred, dimmed error dialog with one confirm button that dismisses it. Its content and window
 * settings are applied in onCreate, which runs when the dialog is first shown, so the views do not
 * exist right after construction.
 */
package com.bramerel.suit.effecter.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramerel.suit.effecter.R;

import util.ScreenUtils;

public class ErrorTipsDialolg extends Dialog {
    private Context mContext;

    public ErrorTipsDialolg(Context context) {
        super(context, R.style.EffectDialogTheme);
        mContext = context;
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.layout_error_tips, null);
        setContentView(view);

        findViewById(R.id.exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wlp.dimAmount = 0.8f;//设置背景昏暗度
        // The width is the full screen width in pixels; the height is left as the theme and layout
        // give it.
        wlp.width = (ScreenUtils.getScreenWidth(mContext));
        window.setAttributes(wlp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to run after super.onCreate, and findViewById only works once init has called
        // setContentView.
        init();
    }

}
