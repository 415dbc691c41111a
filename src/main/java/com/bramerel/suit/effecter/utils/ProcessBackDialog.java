/*
 * A centered confirmation dialog, as wide as the screen, over a dim backdrop; cancel only closes
 * it, while confirm closes it and then calls back.
 */
package com.bramerel.suit.effecter.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramerel.suit.effecter.R;

import util.ScreenUtils;

/**
 * Asks whether to stop the processing; confirm() runs after the dialog has closed.
 */
public class ProcessBackDialog extends Dialog {

    public interface IBackDialog {
        void confirm();
    }

    private final Context mContext;
    private final IBackDialog iBackDialog;

    public ProcessBackDialog(Context context, IBackDialog iBackDialog) {
        super(context, R.style.EffectDialogTheme);
        this.mContext = context;
        this.iBackDialog = iBackDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(mContext, R.layout.layout_process_back, null));
        findViewById(R.id.exit_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.exit_confirm).setOnClickListener(v -> {
            // Dismiss comes first so the callback can finish the activity or open other UI without
            // this dialog still showing.
            dismiss();
            if (iBackDialog != null) {
                iBackDialog.confirm();
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Dims what lies behind to 80%.
        lp.dimAmount = 0.8f;
        // Full screen width, so the layout's own margins decide how wide the card looks.
        lp.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(lp);
    }
}
