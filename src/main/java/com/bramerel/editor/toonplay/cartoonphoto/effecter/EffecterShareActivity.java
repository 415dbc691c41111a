/*
 * Shows the image produced by an effect, offers share targets for it, and on entry runs side
 * tasks: a delayed rate prompt tuned by remote config, a native ad, a save counter and analytics
 * events. onCreate reads the image uri and resource objects from the intent, decodes a small
 * preview, and wires one click listener per share slot, choosing the listener set by device
 * language. Tapping the preview zooms a copy toward a centred full-screen fit, using a scale and
 * pivot that fitImageToScreen computes once and caches in fields; tapping the overlay reverses it.
 * The activity owns the preview bitmap and recycles it in onDestroy.
 */
package com.bramerel.editor.toonplay.cartoonphoto.effecter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import nativead.NativeAdManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.editor.toonplay.cartoonphoto.MainActivity;
import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;

import app.common.AnalyticsLogger;
import com.miribex.face.rate.dialog.LibRate2RateDialog;
import app.rate.dialog.RateDialogBuilder;
import app.rate.dialog.RateCancelListener;
import app.rate.dialog.RateDialogListener;
import analytics.EventLogger;
import apputil.AppInstallChecker;
import common.core.media.util.PhotoUtils;
import config.RemoteConfig;
import app.lookshare.BackButtonListener;
import app.rate.RateCounter;
import ratelauncher.RateLauncher;
import sharing.ShareIntentHelper;
import util.PrefsHelper;
import util.ScreenUtils;

import base.BaseActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class EffecterShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the "uri" extra; onCreate finishes and returns when it is absent, so listeners and
     * later steps use it without their own null checks.
     */
    public Uri imageUri;
    /**
     * Downscaled preview decoded in onCreate; stays null if decoding fails and is recycled in
     * onDestroy.
     */
    public Bitmap bitmap;
    public ImageView bitmapView;
    /**
     * Enlarged copy shown above the overlay; fitImageToScreen sets its height from the bitmap's
     * aspect ratio.
     */
    public ImageView animatedView;
    public View overlayView;
    public Handler handler = new Handler();
    /**
     * Zoom factor written by fitImageToScreen; stays 0 until that method first completes.
     */
    public float scale;
    public CutRes cutRes;
    public AIItem aiItem;
    /**
     * Zoom pivot in animatedView's own coordinates; null until first computed, then reused by
     * every later zoom in and out.
     */
    public float[] focusPoint;
    /**
     * Read from the "is_vip" extra; it only picks which analytics event name records the page
     * view.
     */
    public boolean isVip = false;
@Override
    public void onResume() {
super.onResume();
}

    @Override
public void onBackPressed() {
// super runs first and finishes the activity, but the two logging calls after it still run in this
// same call.
super.onBackPressed();
        FlurryEventUtils.sendFlurryEvent( "cuteffect_shareshow_page","back","backxxxxx");
        EventLogger.logEvent("shareEvent", new HashMap<String, String>() {
    {
            put("shareEvent", "top_left_back");
    }
    });
    }
    public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effecter_share);
        Intent intent = getIntent();
        imageUri = intent.getParcelableExtra("uri");
        // Without a uri there is nothing to show or share, and later steps such as scanFile
        // dereference it, so the activity closes before any view is wired.
        if (imageUri == null) {
    finish();
            return;
    }
        try {
    // Preview size is 250dp converted to pixels for this screen; any decoding failure is
    // swallowed, leaving bitmap null so the preview stays empty.
    int imageSize = (int)ScreenUtils.dpToPx(this,250f);
            bitmap = PhotoUtils.loadBitmap(this,imageUri,imageSize);
    } catch (Exception e) {
}
        // Either extra may be missing; both are read only by the show event at the end of
        // onCreate, which is skipped unless both are non-null.
        cutRes= (CutRes) intent.getSerializableExtra("cut_res");
        aiItem= (AIItem) intent.getSerializableExtra("ai_res");
        isVip = intent.getBooleanExtra("is_vip", false);
        TextView homeView = findViewById(R.id.home_view);
        TextView editView = findViewById(R.id.edit_view);

        TextView wechatView = findViewById(R.id.share_facebook_text);
        TextView weiboView = findViewById(R.id.share_twitter_text);
        TextView wechartMomentView = findViewById(R.id.wechart_moment_view);
        TextView faceBookView = findViewById(R.id.face_book_view);
        TextView tencentloadView = findViewById(R.id.tencent_load_view);
        TextView anothershareView = findViewById(R.id.another_share_view);

        findViewById(R.id.button_back).setOnClickListener(new BackButtonListener(this));
        findViewById(R.id.share_home).setOnClickListener(new HomeClickListener());
        findViewById(R.id.save_path_btn).setOnClickListener(new SavePathClickListener());
        findViewById(R.id.share_instagram).setOnClickListener(new InstagramShareClickListener());
        // The same five layout slots get either locale-specific handlers, with icons and labels
        // replaced in code, or the default handlers that keep the layout's own icons and labels.
        if(Locale.getDefault().getLanguage().equalsIgnoreCase("zh")){
        findViewById(R.id.share_facebook).setOnClickListener(new WeChatImageShareClickListener());
            ((ImageView)findViewById(R.id.share_facebook_icon)).setImageResource(R.drawable.img_wechat);
            wechatView.setText("微信");
        findViewById(R.id.share_twitter).setOnClickListener(new WeiboShareClickListener());
            ((ImageView)findViewById(R.id.share_twitter_icon)).setImageResource(R.drawable.img_weibo);
            weiboView.setText("微博");
        findViewById(R.id.mediaWeChatBtn).setOnClickListener(new WeChatTimelineShareClickListener());
            ((ImageView)findViewById(R.id.wechat_moments_btn)).setImageResource(R.drawable.btn_share_img_wechattimeline_icon);
            wechartMomentView.setText("朋友圈");
        findViewById(R.id.mediaFBBtn).setOnClickListener(new QqShareClickListener());
            ((ImageView)findViewById(R.id.facebook_btn)).setImageResource(R.drawable.img_qq);
            faceBookView.setText("QQ");
        findViewById(R.id.mediaTWBtn).setOnClickListener(new QzoneShareClickListener());
            ((ImageView)findViewById(R.id.twitter_btn)).setImageResource(R.drawable.btn_share_img_qzone_icon);
            tencentloadView.setText("QQ空间");
}else{
        findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareClickListener());
        findViewById(R.id.share_twitter).setOnClickListener(new TwitterShareClickListener());
        findViewById(R.id.mediaWeChatBtn).setOnClickListener(new WhatsAppShareClickListener());
        findViewById(R.id.mediaFBBtn).setOnClickListener(new EmailShareClickListener());
        findViewById(R.id.mediaTWBtn).setOnClickListener(new LineShareClickListener());
}
        findViewById(R.id.share_more).setOnClickListener(new ShareGenericClickListener());
        bitmapView = findViewById(R.id.badge_icon);
        // A null or recycled bitmap is never handed to the view.
        if (bitmap != null && !bitmap.isRecycled()) {
    bitmapView.setImageBitmap(bitmap);
    }
        bitmapView.setOnClickListener(this);
        animatedView = findViewById(R.id.animated_view);
        overlayView = findViewById(R.id.overlay_view);
        overlayView.setOnClickListener(this);
        // Uses the file path part of the uri, so the scan assumes a file-backed uri.
        PhotoUtils.scanFile(this, imageUri.getPath());
        EventLogger.logEvent("shareEvent", new HashMap<String, String>() {
    {
            put("shareEvent", "into_share");
    }
    });
        // Runs 600 ms after creation and decides whether to show the rate prompt, then updates the
        // counters that gate the next decision.
        handler.postDelayed(new Runnable() {
    @Override
            public void run() {
        EffecterShareActivity activity = EffecterShareActivity.this;
        int sdkVersion = Build.VERSION.SDK_INT;
        String notShowVersions = RemoteConfig.getInstance().getString("rate_notshow_versions");

        // the rate dialog is due only when remote config and the local show counters allow it
        boolean showRate = false;
        // The version list is tested with a substring match, so "28,29" blocks the prompt on SDK
        // 29; an empty or missing list blocks nothing, and a stored rate_or_feedback flag blocks
        // it permanently.
        if ((TextUtils.isEmpty(notShowVersions) || !notShowVersions.contains(String.valueOf(sdkVersion)))
                && !activity.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).getBoolean("rate_or_feedback", false)) {
        boolean inSample;
        try {
        String rateRate = RemoteConfig.getInstance().getString("rate_rate");
        // Sampling: with rate_rate "30" a draw from 1 to 100 is taken, and draws 31 to 100 fall
        // outside, so about 30% pass; a value that is not all digits passes every time.
        inSample = !(rateRate.matches("^\\d+$") && new Random().nextInt(100) + 1 > Integer.parseInt(rateRate));
    } catch (Exception e) {
        // A null config value or a digit string too long for an int ends here, and such failures
        // count as in the sample.
        inSample = true;
    }
        if (inSample) {
        int dayShowCount = RateCounter.getDayShowCount(activity);
        // Each limit read below falls back to its default when the config value is missing or not
        // an integer.
        int dayMaxTimes = 3;
        try {
        dayMaxTimes = Integer.parseInt(RemoteConfig.getInstance().getString("rate_day_maxtimes"));
    } catch (Exception e) {
    }
        if (dayShowCount < dayMaxTimes) {
        int totalShowCount = activity.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).getInt("rate_total_show_count", 0);
        int totalMaxTimes = 3;
        try {
        totalMaxTimes = Integer.parseInt(RemoteConfig.getInstance().getString("rate_total_maxtimes"));
    } catch (Exception e) {
    }
        if (totalShowCount < totalMaxTimes) {
        int innerCount = activity.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).getInt("rate_inshare_count", 0);
        int againTimes = 1;
        try {
        againTimes = Integer.parseInt(RemoteConfig.getInstance().getString("rate_again_times"));
    } catch (Exception e) {
    }
        int firstShow = 1;
        try {
        firstShow = Integer.parseInt(RemoteConfig.getInstance().getString("rate_first_show"));
    } catch (Exception e) {
    }
        // With firstShow 1 and againTimes 1, counts 1, 3, 5 show the prompt: (3 - 1) % 2 == 0,
        // while for 2 the remainder is 1. Counts below firstShow never show it.
        if (innerCount == firstShow) {
        showRate = true;
    } else {
        if (innerCount > firstShow) {
        if ((innerCount - firstShow) % (againTimes + 1) == 0) {
        showRate = true;
    }
    }
    }
    }
    }
    }
    }

        // The activity may have been closed during the 600 ms delay, so no dialog is shown on a
        // finishing activity.
        if (showRate && activity != null && !activity.isFinishing()) {
RateDialogBuilder    rDialog = new RateDialogBuilder(activity, activity.getResources().getString(com.wang.avi.R.string.app_name),
        activity.getResources().getString(R.string.rate_g0));
        RateLauncher.RateActivityListener rateTracker = new RateLauncher.RateActivityListener(activity);
        // The ask number is incremented and committed before the dialog is shown, so the listener,
        // the cancel handler and the event all carry the same number.
        int askTimes = activity.getSharedPreferences("face_rate", Context.MODE_PRIVATE).getInt("rate_ask_times", 0) + 1;
        SharedPreferences.Editor askEditor = rDialog.context.getSharedPreferences("face_rate", Context.MODE_PRIVATE).edit();
        askEditor.putInt("rate_ask_times", askTimes);
        askEditor.commit();
        AnalyticsLogger.sendEvent("Rate_2.0", "ask_rate_" + askTimes, "ask_show_" + askTimes);
        LibRate2RateDialog rateView = new LibRate2RateDialog(rDialog.context);
        rDialog.dialog = rateView;
        rateView.showDialog(new RateDialogListener(rDialog, askTimes, rateTracker));
        rDialog.dialog.setOnCancelListener(new RateCancelListener(askTimes));
        // The total and daily show counts are each raised by one after the dialog is shown; the
        // next check compares them against the limits above.
        int totalBase = activity.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).getInt("rate_total_show_count", 0);
        SharedPreferences.Editor totalEditor = activity.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).edit();
        totalEditor.putInt("rate_total_show_count", totalBase + 1);
        totalEditor.commit();
        int dayBase = RateCounter.getDayShowCount(activity);
        SharedPreferences.Editor dayEditor = activity.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE).edit();
        dayEditor.putInt("rate_day_show_count", dayBase + 1);
        dayEditor.commit();
        EventLogger.logEvent("app_rate", new HashMap<String, String>() {
    {
            put("rate_new", "ask_show");
    }
    });
}
}
    }, 600L);
        // Ad loading failures are swallowed, so a missing or failing ad never stops the share page
        // from opening.
        FrameLayout adFrame=findViewById(R.id.ad_frame);
        try {
    NativeAdManager nativeAdManager = NativeAdManager.getInstance(getApplicationContext(), "share_native");
            if (nativeAdManager != null) {
            nativeAdManager.showAd(this, adFrame, 5000, R.layout.layout_native_ad, null);
            }
    } catch (Exception e) {
}
        // The save counter is kept as a string preference: "4" becomes "5", and a missing or
        // unparsable value restarts at 0, so it is stored as "1".
        int count = 0;
        String savedCount = PrefsHelper.getString(ToonPlayApplication.appContext,"intad_config","savecount");
        try {
    count = Integer.parseInt(savedCount);
    } catch (Exception e) {
}
        count++;
        PrefsHelper.putString(ToonPlayApplication.appContext,"intad_config", "savecount",count+"");
        // Only the event name differs between the two branches; neither sends parameters.
        if (isVip) {
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_share_vshow", null);
}else{
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_share_show", null);
}
        // Both resource objects are needed to build the event names, so nothing is logged when
        // either extra is absent.
        if (cutRes!=null&&aiItem!=null){
            FlurryEventUtils.sendFlurryEvent("cuteffect_shareshow_"+cutRes.getGname(),"df",cutRes.getResName()+"_"+aiItem.getName());
            FlurryEventUtils.sendFlurryEvent( "cuteffect_shareshow_page","show","show");
}
}
    @Override
    public void onDestroy() {
super.onDestroy();
        // onCreate may finish before the views are bound
        if (bitmapView != null) {
        bitmapView.setImageBitmap(null);
        }
        // The isRecycled check keeps recycle from being called twice on the same bitmap, and
        // nulling the field afterwards stops later code from reaching it.
        if (bitmap != null && !bitmap.isRecycled()) {
    bitmap.recycle();
    }
        bitmap = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
// The back key is routed through onBackPressed so that its logging runs; every key, back included,
// returns false, so this method reports no key as handled.
if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
    }
        return false;
    }

    private class HomeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            EffecterShareActivity.this.gotoHome();
    }
    }

    private class SavePathClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Shows the saved location as the uri's file path.
            Toast.makeText(EffecterShareActivity.this, "SaveTo:"+imageUri.getPath(), Toast.LENGTH_LONG).show();
}
    }

    private class InstagramShareClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // On an empty uri the user sees a warning toast and no share is started.
            if (imageUri == null) {
Toast.makeText(EffecterShareActivity.this, getResources().getString(org.obvivex.sysutillib.R.string.warning_no_image), Toast.LENGTH_LONG).show();
                return;
    }

            ShareIntentHelper.shareImage(EffecterShareActivity.this, "com.instagram.android", "shareig", null, imageUri);
    }
    }

    private class WeChatImageShareClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // An install check comes first, so an explicit component in a missing package is never
            // started; without it the user only sees a warning toast.
            if (!AppInstallChecker.isInstalled(EffecterShareActivity.this,"com.tencent.mm")) {
Toast.makeText(EffecterShareActivity.this, getResources().getString(org.obvivex.sysutillib.R.string.warning_weichat_no_installed), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                // The explicit component sends the intent to one named screen of that package
                // rather than through a chooser; the timeline listener below differs only in the
                // screen it names.
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);

                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(intent);
}
}
    }

    private class WeChatTimelineShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!AppInstallChecker.isInstalled(EffecterShareActivity.this,"com.tencent.mm")) {
Toast.makeText(EffecterShareActivity.this, getResources().getString(org.obvivex.sysutillib.R.string.warning_weichat_no_installed), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                intent.setComponent(comp);

                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(intent);
}
}}

    /**
     * This and the other single-target listeners delegate to ShareIntentHelper.shareImage, passing
     * a target package, a tag string, optional text and the image uri.
     */
    private class FacebookShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ShareIntentHelper.shareImage(EffecterShareActivity.this, "com.facebook.katana", "sharefb", null, imageUri);
}
    }

    private class TwitterShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The only listener that passes non-empty text along with the image.
            ShareIntentHelper.shareImage(EffecterShareActivity.this, "com.twitter.android", "shareTwitter", "#InstaBox", imageUri);
}
    }

    private class WhatsAppShareClickListener implements View.OnClickListener
{
        @Override
        public void onClick(View v) {
            ShareIntentHelper.shareImage(EffecterShareActivity.this, "com.whatsapp", "photo", "", imageUri);
}
    }

    private class LineShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ShareIntentHelper.shareImage(EffecterShareActivity.this, "jp.naver.line.android", "photo", "", imageUri);
}
    }

    private class EmailShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The chooser title shown is "Choose Email Client"; the intent carries an empty body,
            // a fixed subject and the image as a stream extra.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject");
            emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            emailIntent.setType("image/*");
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
}
    }

    private class ShareGenericClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Passes null for the package, so no single app is named as the target.
            ShareIntentHelper.shareImage(EffecterShareActivity.this, null, "share", "", imageUri);
}
    }

    private class WeiboShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ShareIntentHelper.shareImage(EffecterShareActivity.this, "com.sina.weibo", "sharewb", null, imageUri);

}
    }

    private class QqShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ShareIntentHelper.shareImage(EffecterShareActivity.this, "com.tencent.mobileqq", "shareQQ", null, imageUri);
    }
    }

    private class QzoneShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ShareIntentHelper.shareImage(EffecterShareActivity.this, "com.qzone", "shareQzone", null, imageUri);
    }
    }
    private void gotoHome() {
        // The click event is sent before the navigation and the share event after it, so both are
        // sent even though the activity is left.
        FlurryEventUtils.sendFlurryEvent( "cuteffect_shareshow_page","home","home");
        Intent intent;
        intent = new Intent(EffecterShareActivity.this, MainActivity.class);
        // CLEAR_TOP clears activities above an existing MainActivity instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Sets a boolean extra "backhome" on the intent.
        intent.putExtra("backhome",true);
        startActivity(intent);
        EventLogger.logEvent("shareEvent", new HashMap<String, String>() {
    {
            put("shareEvent", "top_right_tohome");
    }
    });
    }
    // computes the scale and pivot that grow the preview from its place to a centered full-screen fit
    public final void fitImageToScreen() {
        try {
    float fitScale;
            // Width is read before the height change below; changing layout params does not change
            // the width that getWidth reports in this call.
            float layoutWidth = animatedView.getWidth();
            float imageScale = 1f * bitmap.getHeight() / bitmap.getWidth();
            int layoutHeight = (int) (imageScale * layoutWidth);
            ViewGroup.LayoutParams params = animatedView.getLayoutParams();
            params.height = layoutHeight;
            animatedView.setLayoutParams(params);
            animatedView.setImageBitmap(bitmap);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            final float horizontalImageScale = screenWidth / (float) animatedView.getWidth();
            final float verticalImageScale = screenHeight / (float) layoutHeight;
            // Example: view width 500 and bitmap 1000x1500 give height 750; on a 1080x1920 screen
            // the horizontal factor is 2.16 and the vertical one is 2.56, so the smaller, 2.16,
            // keeps the whole image on screen.
            fitScale = Math.min(horizontalImageScale, verticalImageScale);
            scale = fitScale;
            float dx = (screenWidth - animatedView.getWidth() * fitScale) * 0.5f;
            // Continuing the example, 500 x 2.16 = 1080 fills the width, so dx is 0, and dy =
            // (1920 - 1620) / 2 = 150 centres it vertically.
            float dy = (screenHeight - layoutHeight * fitScale) * 0.5f;
            dx = Math.round(dx);
            dy = Math.round(dy);
            int[] location = new int[2];
            animatedView.getLocationOnScreen(location);
            // Offsets give how far the view's top-left corner must travel on screen; with the view
            // at (290, 400) they are -290 and -250.
            float offsetX = dx - (float)location[0];
            float offsetY = dy - (float)location[1];
            float[] src = new float[]{0f, 0f};
            float[] dst = new float[]{offsetX, offsetY};
            float[] focusPoint = new float[2];
            if (fitScale != 1f) {
                // A scale by s about pivot p moves the origin to p(1 - s), so p = offset / (1 -
                // s): -290 / -1.16 = 250 and -250 / -1.16 ≈ 215.5. The fitScale check avoids
                // dividing by zero, and the pivot then stays at 0,0 where no scaling happens.
                focusPoint[0] = (dst[0] - src[0] * fitScale) / (1f - fitScale);
                focusPoint[1] = (dst[1] - src[1] * fitScale) / (1f - fitScale);
}
            this.focusPoint = focusPoint;
    } catch (Exception e) {
}

}
    @Override
    public void onClick(View v) {
int id = v.getId();
        // A tap on the preview shows the overlay and grows the copy from its own size to the fit
        // scale.
        if (id == R.id.badge_icon) {
    try {
            overlayView.setVisibility(View.VISIBLE);
            animatedView.setVisibility(View.VISIBLE);
            // The pivot is computed on the first zoom only; if computing it fails, indexing the
            // null array throws, the exception is swallowed, and nothing animates.
            if (focusPoint == null) {
    fitImageToScreen();
    }
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, scale, 1, scale, focusPoint[0], focusPoint[1]);
            scaleAnimation.setDuration(300);
            // fillAfter keeps the copy enlarged after the 300 ms animation ends instead of
            // snapping back.
            scaleAnimation.setFillAfter(true);
            animatedView.setAnimation(scaleAnimation);
            scaleAnimation.start();
    } catch (Exception e) {
}

    } else if (id == R.id.overlay_view) {
    try {
            // The overlay is hidden and the copy made invisible before the reverse animation
            // starts, so it ends at scale 1 without needing fillAfter.
            overlayView.setVisibility(View.GONE);
            animatedView.setVisibility(View.INVISIBLE);
            if (focusPoint == null) {
            fitImageToScreen();
}
            ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1, scale, 1, focusPoint[0], focusPoint[1]);
            scaleAnimation.setDuration(300);
            animatedView.setAnimation(scaleAnimation);
            scaleAnimation.start();
    } catch (Exception e) {
}

    }

}
}
