/*
 * Shows a star-rating dialog and sends the user to the Play Store or to an e-mail draft depending
 * on the rating. showDialog stores the listener, builds the EmailFeedback from the context, and
 * calls show(), which runs onCreate and init to wire the star view and rate button. It then raises
 * a persisted show counter and logs the display. Star selections update mCurSelectedNum and the
 * emoji, texts and button through StarSelectedListener. RateClickListener acts on that count, and
 * cancelling logs the count with the show counter.
 */
package com.miribex.face.rate.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.face.rate.R;
import com.miribex.face.rate.view.StarAnimView;

import app.common.AnalyticsLogger;
import ratelauncher.RateLauncher;

import ratehelper.EmailFeedback;

public class LibRate2StarDialogLottie extends AlertDialog {
    /**
     * Zero until a star is chosen; RateClickListener ignores clicks while it is zero.
     */
    private int mCurSelectedNum;
    private ImageView mEmojiImg;
    private EmailFeedback mLibRate2EmailFeedback;
    private TextView mDetailTxt;
    private Button mRateBtn;
    /**
     * One-based display count, persisted across launches as "rate_star_times" in the "face_rate"
     * preferences.
     */
    private int mShowTimes;
    private TextView mTitleTxt;
    private RateListener mOnRateListener;

    public final class RateClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // With no stars chosen the click does nothing and the dialog stays open.
            if (LibRate2StarDialogLottie.this.mCurSelectedNum == 0) {
                return;
            }
            if (LibRate2StarDialogLottie.this.mOnRateListener != null) {
                RateListener rateListener = LibRate2StarDialogLottie.this.mOnRateListener;
                // The listener must be a RateLauncher.RateActivityListener, or this cast throws.
                // The flag records in "rate_prefs" that the user rated or gave feedback, and
                // commit() writes it synchronously.
                SharedPreferences.Editor editor = ((RateLauncher.RateActivityListener) rateListener).activity.getApplicationContext().getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).edit();
                editor.putBoolean("rate_or_feedback", true);
                editor.commit();
            }
            // Only exactly five stars go to the store; one to four open the feedback e-mail.
            if (LibRate2StarDialogLottie.this.mCurSelectedNum == 5) {
                LibRate2StarDialogLottie.this.goToGooglePlay(LibRate2StarDialogLottie.this.mContext);
            } else {
                // Fewer than five stars: open an e-mail feedback draft
                EmailFeedback emailFeedback = LibRate2StarDialogLottie.this.mLibRate2EmailFeedback;
                Intent intent = new Intent("android.intent.action.SENDTO");
                // SENDTO addresses the message through this data URI, so feedbackUri must be set
                // by showDialog before a click.
                intent.setData(Uri.parse(emailFeedback.feedbackUri));
                intent.putExtra("android.intent.extra.SUBJECT", "for " + emailFeedback.appName);
                StringBuilder body = new StringBuilder();
                body.append("App Name: ");
                body.append(emailFeedback.appName);
                body.append(" android\nApp Version:");
                Context context = emailFeedback.activity;
                PackageManager packageManager = context.getPackageManager();
                // If the package lookup fails this stays null, and the body shows "App
                // Version:null".
                String versionName = null;
                try {
                    versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                body.append(versionName);
                body.append("\nSystem Version:");
                body.append(Build.VERSION.RELEASE);
                body.append("\nPhone:");
                body.append(Build.MODEL);
                body.append("\n\nYour Question:\n");
                intent.putExtra("android.intent.extra.TEXT", body.toString());
                try {
                    // The chooser lets the user pick a mail app; if none can handle the intent, a
                    // toast asks for one to be installed.
                    emailFeedback.activity.startActivity(Intent.createChooser(intent, "share with"));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Activity activity = emailFeedback.activity;
                    if (activity != null) {
                        Toast.makeText(activity, "plz install any Email app!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // dismiss() does not fire the cancel listener, so a rate click logs only this event.
            // For example, three stars on the second display log key "rate_pop_2" with value
            // "3_rate_2".
            LibRate2StarDialogLottie.this.dismiss();
            AnalyticsLogger.sendEvent("Rate_2.0", "rate_pop_" + LibRate2StarDialogLottie.this.mShowTimes,
                    LibRate2StarDialogLottie.this.mCurSelectedNum + "_rate_" + LibRate2StarDialogLottie.this.mShowTimes);
        }
    }

    public final class StarSelectedListener implements StarAnimView.OnStarSelectedListener {
        /**
         * The button is dimmed to 0.3 alpha at zero stars, shows its five-star text at five, and
         * the standard text otherwise.
         */
        public final void onStarSelected(int stars) {
            LibRate2StarDialogLottie.this.mCurSelectedNum = stars;
            if (LibRate2StarDialogLottie.this.mCurSelectedNum == 0) {
                LibRate2StarDialogLottie.this.mRateBtn.setText(R.string.lib2_face_rate_rate_star_btn_txt);
                LibRate2StarDialogLottie.this.mRateBtn.setAlpha(0.3f);
            } else if (LibRate2StarDialogLottie.this.mCurSelectedNum == 5) {
                LibRate2StarDialogLottie.this.mRateBtn.setText(R.string.lib2_face_rate_rate_star5_btn_txt);
                LibRate2StarDialogLottie.this.mRateBtn.setAlpha(1.0f);
            } else {
                LibRate2StarDialogLottie.this.mRateBtn.setText(R.string.lib2_face_rate_rate_star_btn_txt);
                LibRate2StarDialogLottie.this.mRateBtn.setAlpha(1.0f);
            }
            ImageView imageView = LibRate2StarDialogLottie.this.mEmojiImg;
            TextView titleView = LibRate2StarDialogLottie.this.mTitleTxt;
            TextView detailView = LibRate2StarDialogLottie.this.mDetailTxt;
            // Ratings 1 to 3 share one title and detail text and differ only in the emoji; 4 and 5
            // each have their own texts.
            if (stars == 0) {
                // Values outside 0–5 update only the button and leave the emoji and texts as they
                // were.
                imageView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                detailView.setText(R.string.lib2_face_rate_rate_star0_info);
            } else if (stars == 1) {
                imageView.setImageResource(R.drawable.lib2_face_rate_emoji_1star);
                titleView.setText(R.string.lib2_face_rate_rate_star1_2_3_title);
                detailView.setText(R.string.lib2_face_rate_rate_star1_2_3_info);
                imageView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            } else if (stars == 2) {
                imageView.setImageResource(R.drawable.lib2_face_rate_emoji_2star);
                titleView.setText(R.string.lib2_face_rate_rate_star1_2_3_title);
                detailView.setText(R.string.lib2_face_rate_rate_star1_2_3_info);
                imageView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            } else if (stars == 3) {
                imageView.setImageResource(R.drawable.lib2_face_rate_emoji_3star);
                titleView.setText(R.string.lib2_face_rate_rate_star1_2_3_title);
                detailView.setText(R.string.lib2_face_rate_rate_star1_2_3_info);
                imageView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            } else if (stars == 4) {
                imageView.setImageResource(R.drawable.lib2_face_rate_emoji_4star);
                titleView.setText(R.string.lib2_face_rate_rate_star4_title);
                detailView.setText(R.string.lib2_face_rate_rate_star4_info);
                imageView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            } else if (stars == 5) {
                imageView.setImageResource(R.drawable.lib2_face_rate_emoji_5star);
                titleView.setText(R.string.lib2_face_rate_rate_star5_title);
                detailView.setText(R.string.lib2_face_rate_rate_star5_info);
                imageView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Carries no methods; RateClickListener casts it to RateLauncher.RateActivityListener to reach
     * its activity.
     */
    public interface RateListener {
    }

    /**
     * The context must be an Activity, because showDialog casts it when it builds the
     * EmailFeedback.
     */
    public LibRate2StarDialogLottie(Context context) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
    }

    /**
     * Unlike the other constructor, this one uses the cancelable flag and listener instead of
     * R.style.DialogTheme.
     */
    public LibRate2StarDialogLottie(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * The market: URI opens the store page for this app's own package name; without a store app a
     * toast is shown.
     */
    private void goToGooglePlay(Context context) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No Play Store installed on device", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        View contentView = View.inflate(this.mContext, R.layout.lib2_face_rate_dialog_star_lottie, null);
        this.mEmojiImg = contentView.findViewById(R.id.icon_emoji);
        this.mTitleTxt = contentView.findViewById(R.id.txt_title_info);
        this.mDetailTxt = contentView.findViewById(R.id.txt_detail_info);
        StarAnimView starAnimView = contentView.findViewById(R.id.star_Anim);
        this.mRateBtn = contentView.findViewById(R.id.btn_rate);
        starAnimView.setOnStarSelectedListener(new StarSelectedListener());
        this.mRateBtn.setOnClickListener(new RateClickListener());
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        try {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // A 50 dp margin in pixels, rounded: at density 2.0 and 720 px wide, 50 × 2.0 + 0.5 =
            // 100.5 truncates to 100, leaving a 620 px dialog.
            int margin = (int) ((this.mContext.getResources().getDisplayMetrics().density * 50.0f) + 0.5f);
            attributes.width = this.mContext.getResources().getDisplayMetrics().widthPixels - margin;
            window.setAttributes(attributes);
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fires on back press or an outside touch. Four stars on the third display log key
        // "rate_pop_3" with value "4_cancel_3".
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                StringBuilder eventKey = new StringBuilder("rate_pop_");
                eventKey.append(LibRate2StarDialogLottie.this.mShowTimes);
                AnalyticsLogger.sendEvent("Rate_2.0", eventKey.toString(),
                        LibRate2StarDialogLottie.this.mCurSelectedNum + "_cancel_" + LibRate2StarDialogLottie.this.mShowTimes);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
    }

    public void showDialog(String appName, String feedbackUri, RateListener rateListener) {
        this.mOnRateListener = rateListener;
        // Casting to Activity throws ClassCastException when the dialog was built with another
        // kind of context.
        EmailFeedback emailFeedback = new EmailFeedback((Activity) this.mContext);
        this.mLibRate2EmailFeedback = emailFeedback;
        emailFeedback.appName = appName;
        emailFeedback.feedbackUri = feedbackUri;
        // show() runs first, so onCreate and init have built the views before the counter is
        // updated and the event logged.
        show();
        // Read, increment and write back: a stored 2 becomes mShowTimes 3, and 3 is saved. The
        // first display counts as 1.
        this.mShowTimes = this.mContext.getSharedPreferences("face_rate", Context.MODE_PRIVATE).getInt("rate_star_times", 0) + 1;
        SharedPreferences.Editor edit = this.mContext.getSharedPreferences("face_rate", Context.MODE_PRIVATE).edit();
        edit.putInt("rate_star_times", this.mShowTimes);
        edit.commit();
        String eventKey = "rate_pop_" + this.mShowTimes;
        StringBuilder eventValue = new StringBuilder("ask_show_");
        eventValue.append(this.mShowTimes);
        eventValue.append("");
        // A third display logs key "rate_pop_3" with value "ask_show_3".
        AnalyticsLogger.sendEvent("Rate_2.0", eventKey, eventValue.toString());
    }

    /**
     * Set by both constructors and used for inflation, metrics, preferences, the store intent and
     * the EmailFeedback.
     */
    private Context mContext;
}
