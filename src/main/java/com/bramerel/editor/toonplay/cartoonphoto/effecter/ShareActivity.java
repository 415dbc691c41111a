/*
 * Shows a finished image passed in by URI, lets the user send it to other apps, and logs analytics
 * events along the way. onCreate reads the intent extras, decodes the bitmap for the preview, and
 * wires one click listener per share slot. When the device language is Chinese it picks a
 * different set of listeners, icons and labels. Each inner listener reads the activity's imageUri,
 * so all of them depend on onCreate having kept a non-null URI. The decoded bitmap is shared by
 * the preview and the full-size overlay toggled in onClick, and onDestroy detaches and recycles
 * it.
 */
package com.bramerel.editor.toonplay.cartoonphoto.effecter;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AdShowPolicy;
import app.lookshare.BackButtonListener;
import app.rate.RatePrompt;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.editor.toonplay.cartoonphoto.MainActivity;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.editor.toonplay.cartoonphoto.share.AppShareUtil;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;

import apputil.AppInstallChecker;
import base.BaseActivity;
import analytics.EventLogger;
import nativead.NativeAdManager;
import sharing.ShareIntentHelper;

import java.util.HashMap;
import java.util.Locale;

import org.obvivex.sysutillib.R;

/**
 * The activity is its own click listener only for the preview and overlay taps; each share button
 * gets a separate inner listener instead.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Decoded from imageUri in onCreate and recycled in onDestroy; it stays null when decoding
     * throws or runs out of memory, so every reader must allow for null.
     */
    public Bitmap bitmap;
    /**
     * Content URI of the image to share, taken from the "uri" extra; onCreate finishes early when
     * it is absent, so the listeners use it without a null check.
     */
    public Uri imageUri;
    public CutRes cutRes;
    public AIItem aiItem;
    /**
     * Read from the "is_vip" extra with a default of false; its only use here is choosing which
     * analytics event onCreate logs.
     */
    public boolean isVip;

    public ImageView previewView;
    /**
     * Full-size view shown over the screen while the preview is tapped; it gets the same bitmap as
     * the preview.
     */
    public ImageView overlayView;
    public View overlayContainer;

    public static final int DEFAULT_VALUE = 0;


    public ShareActivity() {
        new Handler();
    }

    @Override
    public final void onBackPressed() {
        // super runs first, so the activity is already finishing when the two analytics events
        // below are sent.
        super.onBackPressed();
        FlurryEventUtils.sendFlurryEvent("cuteffect_shareshow_page", "back", "backxxxxx");

        HashMap<String, String> map = new HashMap<>();
        map.put("shareEvent", "top_left_back");
        EventLogger.logEvent("shareEvent", map);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through onBackPressed so it logs the same events; false is
        // returned for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();

        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effecter_share);
        Intent intent = getIntent();
        imageUri = intent.getParcelableExtra("uri");
        // Without a URI there is nothing to preview or share, so the activity closes before any
        // view is wired.
        if (imageUri == null) {
            finish();
            return;
        }
        try {
            // A decode failure, including OutOfMemoryError on a large image, only shows a toast;
            // the screen still opens with an empty preview, and sharing still works from the URI.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

        } catch (Exception | OutOfMemoryError exception) {
            exception.printStackTrace();
            Toast.makeText(this, "Sorry for not correct show preview picture", Toast.LENGTH_LONG).show();
        }

        // Both casts may yield null; the objects are used only for the analytics label at the end
        // of onCreate.
        cutRes = (CutRes) intent.getSerializableExtra("cut_res");
        aiItem = (AIItem) intent.getSerializableExtra("ai_res");
        isVip = intent.getBooleanExtra("is_vip", false);

        // The four share slots keep layout ids named after one set of services, while the language
        // branch below decides which service each slot actually serves.
        TextView weichatView = findViewById(R.id.share_facebook_text);
        TextView weiboView = findViewById(R.id.share_twitter_text);
        TextView momentsView = findViewById(R.id.wechart_moment_view);
        TextView qqView = findViewById(R.id.face_book_view);

        ImageView weichatImg = findViewById(R.id.share_facebook_icon);
        ImageView weiboImg = findViewById(R.id.share_twitter_icon);
        ImageView momentsImg = findViewById(R.id.wechat_moments_btn);
        ImageView qqImg = findViewById(R.id.facebook_btn);

        findViewById(R.id.button_back).setOnClickListener(new BackButtonListener(this));
        findViewById(R.id.share_home).setOnClickListener(new HomeClickListener());

        findViewById(R.id.save_path_btn).setOnClickListener(new SavePathClickListener());


        View instragramSaved = findViewById(R.id.share_instagram);
        instragramSaved.setOnClickListener(new InstagramShareListener());


        // Only the ISO language code is compared, so a Chinese locale of any region takes the
        // first branch; that branch also replaces the slot icons and labels, while the other
        // branch keeps the layout's own.
        String language = Locale.getDefault().getLanguage();
        if (language.equalsIgnoreCase("zh")) {
            // wei chat
            View weichatSaved = findViewById(R.id.share_facebook);
            weichatSaved.setOnClickListener(new WeChatShareListener());
            weichatImg.setImageResource(R.drawable.img_wechat);
            weichatView.setText("微信");

            View weiboSaved = findViewById(R.id.share_twitter);
            weiboSaved.setOnClickListener(new WeiboShareListener());
            weiboImg.setImageResource(R.drawable.img_weibo);
            weiboView.setText("微博");
            View momentsSaved = findViewById(R.id.mediaWeChatBtn);
            momentsSaved.setOnClickListener(new MomentsShareListener());
            momentsImg.setImageResource(R.drawable.btn_share_img_wechattimeline_icon);
            momentsView.setText("朋友圈");

            View qq = findViewById(R.id.mediaFBBtn);
            qq.setOnClickListener(new QqShareListener());
            qqImg.setImageResource(R.drawable.img_qq);
            qqView.setText("QQ");
        } else {

            View fBsaved = findViewById(R.id.share_facebook);
            fBsaved.setOnClickListener(new FacebookShareListener());
            View twitterSaved = findViewById(R.id.share_twitter);
            twitterSaved.setOnClickListener(new TwitterShareListener());
            View whatsAppSaved = findViewById(R.id.mediaWeChatBtn);
            whatsAppSaved.setOnClickListener(new WhatsAppShareListener());

            View emailSaved = findViewById(R.id.mediaFBBtn);
            emailSaved.setOnClickListener(new EmailShareListener());
        }

        // The generic share button is wired the same way in both language branches.
        findViewById(R.id.share_more).setOnClickListener(new GenericShareListener());


        previewView = findViewById(R.id.badge_icon);
        // Skipped when decoding failed, so the ImageView keeps whatever the layout gave it.
        if (bitmap != null && !bitmap.isRecycled()) {
            previewView.setImageBitmap(bitmap);

        }
        previewView.setOnClickListener(this);


        overlayView = findViewById(R.id.animated_view);

        overlayContainer = findViewById(R.id.overlay_view);
        // Both the preview and the overlay route to this activity's onClick, which tells them
        // apart by view id.
        overlayContainer.setOnClickListener(this);

        HashMap<String, String> map = new HashMap<>();
        map.put("shareEvent", "into_share");
        EventLogger.logEvent("shareEvent", map);

        RatePrompt.showRateIfNeeded(this);


        FrameLayout adFrame = findViewById(R.id.ad_frame);
        try {
            // The ad is requested only when the subscription flag is null or false; any exception
            // from ad setup is caught, so the screen still opens without an ad.
            if (ToonPlayApplication.isSubscribed.getValue() != null
            && ToonPlayApplication.isSubscribed.getValue().booleanValue() == true) {

            } else {
                NativeAdManager adManager = NativeAdManager.getInstance(getApplicationContext(),
                        "share_native");
                if (adManager != null) {
                    adManager.showAd(this, adFrame, 5000L,
                            R.layout.layout_native_ad, null);
                }
            }
        } catch (Exception e) {
        }

        AdShowPolicy.incrementSaveCount(this);


        if (isVip){
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_share_vshow", null);
        }else {
            FirebaseAnalytics.getInstance(this).logEvent("cuteffect_share_show", null);
        }

        // Both objects are needed to build the label: with gname "pop", resName "r1" and item name
        // "a", the event is "cuteffect_shareshow_pop" with value "r1_a".
        if (cutRes != null && aiItem != null) {
            FlurryEventUtils.sendFlurryEvent("cuteffect_shareshow_" + cutRes.getGname(), "df", cutRes.getResName() + "_" + aiItem.getName());
            FlurryEventUtils.sendFlurryEvent("cuteffect_shareshow_page", "show", "show");
        }



    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The ImageView is cleared before the bitmap is recycled so the view no longer refers to a
        // recycled bitmap; the field is then nulled so any later read sees null.
        if (previewView != null) {
            previewView.setImageBitmap(null);
        }
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmap = null;
    }


    @Override
    public final void onResume() {
        super.onResume();
    }


    /**
     * Share button jump to instragram
     */

    public final class InstagramShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // The URI and a fixed target package go to the shared helper as an image share; the
            // other package-specific listeners follow the same pattern with their own package.
            AppShareUtil.getInstance(ShareActivity.this).shareToPackage(imageUri, "com.instagram.android", AppShareUtil.ShareTypeEnum.Image);
        }
    }

    public final class SavePathClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Shows only the URI's path component, which for a content URI is the provider path
            // after the authority rather than a file-system location.
            Toast.makeText(ShareActivity.this, "SaveTo:" + imageUri.getPath(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Home
     */

    public final class HomeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            FlurryEventUtils.sendFlurryEvent("cuteffect_shareshow_page", "home", "home");
            Intent intent = new Intent(ShareActivity.this, MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity in the back stack and removes the
            // activities above it, this one included; the "backhome" extra is for MainActivity to
            // read.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("backhome", true);
            ShareActivity.this.startActivity(intent);

            HashMap<String, String> map = new HashMap<>();
            map.put("shareEvent", "top_right_tohome");
            EventLogger.logEvent("shareEvent", map);
        }
    }

    public final class WhatsAppShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            ShareIntentHelper.shareImage(ShareActivity.this, "com.whatsapp", "photo", "", imageUri);
        }
    }

    public final class FacebookShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            AppShareUtil.getInstance(ShareActivity.this).shareToPackage(imageUri, "com.facebook.katana", AppShareUtil.ShareTypeEnum.Image);
        }
    }

    public final class TwitterShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            ShareIntentHelper.shareImage(ShareActivity.this, "com.twitter.android", "shareTwitter", "#InstaBox", imageUri);
        }
    }

    public final class EmailShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/*");

            // This second setType replaces the first, so the chooser lists targets for
            // message/rfc822 while the image still travels as EXTRA_STREAM.
            intent.setType("message/rfc822");
            Intent chooser = Intent.createChooser(intent, "Choose Email Client");

            ShareActivity.this.startActivity(chooser);
        }
    }

    public final class GenericShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            ShareIntentHelper.shareImage(ShareActivity.this, null, "share", "", imageUri);
        }
    }

    public final class WeChatShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            Uri imageUri = ShareActivity.this.imageUri;
            String packageName = "com.tencent.mm";
            // The check guards the explicit component below: starting an intent for a component
            // that is not installed throws ActivityNotFoundException.
            if (!AppInstallChecker.isInstalled(ShareActivity.this, packageName)) {
                String warning = ShareActivity.this.getResources().getString(R.string.warning_weichat_no_installed);
                Toast.makeText(ShareActivity.this, warning, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                // Targets one activity of that package directly instead of letting the system
                // choose; MomentsShareListener differs only in the activity class it names.
                ComponentName comp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                ShareActivity.this.startActivity(intent);
            }
        }
    }

    public final class WeiboShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // Passes null as the text, unlike the tagged text of the other-locale slot.
            ShareIntentHelper.shareImage(ShareActivity.this, "com.sina.weibo", "sharewb", null, imageUri);
        }
    }

    public final class QqShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ShareIntentHelper.shareImage(ShareActivity.this, "com.tencent.mobileqq", "shareQQ", null, imageUri);

        }
    }

    public final class MomentsShareListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Uri imageUri = ShareActivity.this.imageUri;
            String packageName = "com.tencent.mm";
            if (!AppInstallChecker.isInstalled(ShareActivity.this, packageName)) {
                String warning = ShareActivity.this.getResources().getString(R.string.warning_weichat_no_installed);
                Toast.makeText(ShareActivity.this, warning, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                intent.setComponent(comp);
                intent.setAction("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                ShareActivity.this.startActivity(intent);

            }
        }
    }

    // Tapping the preview shows the full-size overlay; tapping the overlay hides it again.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.badge_icon: {
                try {
                    // Each branch swallows exceptions, so a failed toggle leaves the views as they
                    // were; with a null bitmap the overlay opens empty.
                    overlayView.setImageBitmap(bitmap);
                    overlayContainer.setVisibility(View.VISIBLE);
                    overlayView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                break;
            }
            case R.id.overlay_view: {
                try {
                    overlayView.setImageBitmap(bitmap);
                    overlayContainer.setVisibility(View.GONE);
                    overlayView.setVisibility(View.INVISIBLE);
                    // The overlay's image is cleared on hide, so the bitmap is referenced only by
                    // the preview and the field afterwards.
                    overlayView.setImageBitmap(null);
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
