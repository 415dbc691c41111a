/*
 * A dialog with cancel and confirm buttons: cancel logs Flurry and Firebase events and closes,
 * while confirm closes and then calls the IExitDialog passed to the constructor.
 */
package com.bramerel.suit.effecter.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;

import util.ScreenUtils;

public class ExitDialog extends Dialog {

    private Context mContext;

    public ExitDialog(Context context,
                      IExitDialog iExitDialog) {
        super(context, R.style.EffectDialogTheme);
        this.mContext = context;
        this.iExitDialog = iExitDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Runs from onCreate, so the views exist only once the dialog is first shown. The layout must
     * contain exit_cancel and exit_confirm, or findViewById returns null here.
     */
    private void init() {
        setContentView(View.inflate(mContext, R.layout.layout_cut_back, null));
        findViewById(R.id.exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryEventUtils.sendFlurryEvent("cuteffect_main", "df", "back_cancel");
                FirebaseAnalytics.getInstance(mContext)
                        .logEvent("cuteffect_back_cancel", null);
                ExitDialog.this.dismiss();
            }
        });
        findViewById(R.id.exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before confirm runs, and with a null callback the button
                // only closes it.
                ExitDialog.this.dismiss();
                if(ExitDialog.this.iExitDialog != null) {
                    ExitDialog.this.iExitDialog.confirm();
                }
            }
        });

        // Centers the window, dims what lies behind it at 0.8, and sets its width from the
        // screen-width helper.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.dimAmount = 0.8f;
        lp.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(lp);
    }

    public interface IExitDialog{
        void confirm();
    }

    private IExitDialog iExitDialog;
}
