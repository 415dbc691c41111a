/*
 * Shows a two-button question dialog and routes each answer through the listener passed to
 * showDialog. show() triggers onCreate, which runs init to inflate the layout, wire both buttons
 * to onClick and size the window. Either button dismisses the dialog held by the listener's
 * builder and logs an analytics event keyed by the listener's show count. The positive answer then
 * opens LibRate2StarDialogLottie with the builder's app name and feedback URI.
 */
package com.miribex.face.rate.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.miribex.face.rate.R;

import app.common.AnalyticsLogger;

public class LibRate2RateDialog extends AlertDialog implements View.OnClickListener {
    private Button mNegativeBtn;
    private RateButtonClickListener mOnBtnClickListener;
    private Button mPositiveBtn;
    private Context mContext;

    private void init() {
        View contentView = View.inflate(this.mContext, R.layout.lib2_face_rate_dialog_rate, null);
        this.mNegativeBtn = contentView.findViewById(R.id.btn_negative);
        this.mPositiveBtn = contentView.findViewById(R.id.btn_positive);
        this.mNegativeBtn.setOnClickListener(this);
        this.mPositiveBtn.setOnClickListener(this);
        setContentView(contentView);
        // Touching outside the dialog cancels it without reaching onClick, so no event is logged.
        setCanceledOnTouchOutside(true);
        try {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is the screen width minus 100 dp, rounded: at density 3.0 and 1080 px, 100
            // × 3.0 + 0.5 = 300.5 truncates to 300, giving 780 px.
            attributes.width = this.mContext.getResources().getDisplayMetrics().widthPixels - ((int) ((this.mContext.getResources().getDisplayMetrics().density * 100.0f) + 0.5f));
            window.setAttributes(attributes);
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentView.postDelayed(new DelayedDismissTask(), 500);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids other than the two buttons fall through both branches and do nothing.
        if (id != R.id.btn_negative) {
            if (id == R.id.btn_positive) {
                RateButtonClickListener rateButtonClickListener = this.mOnBtnClickListener;
                // With no listener set, a click neither dismisses the dialog nor logs anything.
                if (rateButtonClickListener != null) {
                    // The listener must be a app.rate.dialog.RateDialogListener. Any other
                    // implementation throws ClassCastException here.
                    app.rate.dialog.RateDialogListener rateDialogListener = (app.rate.dialog.RateDialogListener) rateButtonClickListener;
                    Dialog dialog = rateDialogListener.rateDialogManager.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // With showTimes 2 the key is "ask_rate_2" and the value "ask_nice_2";
                    // appending "" adds nothing.
                    String eventKey = "ask_rate_" + rateDialogListener.showTimes;
                    StringBuilder eventValue = new StringBuilder("ask_nice_");
                    eventValue.append(rateDialogListener.showTimes);
                    eventValue.append("");
                    AnalyticsLogger.sendEvent("Rate_2.0", eventKey, eventValue.toString());
                    // Liked the app: continue with the star rating dialog
                    app.rate.dialog.RateDialogBuilder rateDialogManager = rateDialogListener.rateDialogManager;
                    LibRate2StarDialogLottie.RateListener onRateListener = rateDialogListener.onRateListener;
                    Context context = rateDialogManager.context;
                    // The star dialog opens only when the builder holds a context.
                    if (context != null) {
                        new LibRate2StarDialogLottie(context).showDialog(rateDialogManager.appName, rateDialogManager.feedbackUri, onRateListener);
                    }
                }
            }
        } else if (this.mOnBtnClickListener != null) {
            app.rate.dialog.RateDialogListener rateDialogListener = (app.rate.dialog.RateDialogListener) this.mOnBtnClickListener;
            Dialog dialog = rateDialogListener.rateDialogManager.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            String eventKey = "ask_rate_" + rateDialogListener.showTimes;
            // With showTimes 2 the value is "ask_not really_2", logged under the same key as the
            // positive answer.
            StringBuilder eventValue = new StringBuilder("ask_not really_");
            eventValue.append(rateDialogListener.showTimes);
            eventValue.append("");
            AnalyticsLogger.sendEvent("Rate_2.0", eventKey, eventValue.toString());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
    }

    /**
     * The listener is stored before show() so that clicks, which read it, see it.
     */
    public void showDialog(RateButtonClickListener rateButtonClickListener) {
        this.mOnBtnClickListener = rateButtonClickListener;
        show();
    }

    /**
     * The stored context is used for layout inflation, display metrics and the star dialog.
     */
    public LibRate2RateDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
    }

    /**
     * Carries no methods; onClick casts it to app.rate.dialog.RateRateDialogListener to read its
     * fields.
     */
    public interface RateButtonClickListener {
    }

    /**
     * Posted 500 ms after the dialog's view is set. The question stays until it is answered or
     * cancelled, so there is nothing left to close here.
     */
    private final class DelayedDismissTask implements Runnable {
        @Override
        public void run() {
        }
    }
}
