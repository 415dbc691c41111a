/*
 * Overlay view that stacks a processing panel, which can hold a native ad, and three error tips
 * (server busy, no network, no face) inside one inflated layout. showProcessing reveals the panel,
 * stamps processStart and asks NativeAdManager to fill fl_native. hideProcessing empties that
 * slot, hides the panel and reports to Flurry how long the panel and the ad were on screen. Each
 * show*Tip method first runs hideProcessing, then leaves exactly one tip visible and logs
 * analytics. None of these methods touch the view's own visibility, so the caller must also call
 * show(); hide() and the close buttons collapse everything, and button taps go to an optional
 * ProcessOptionListener.
 */
package com.bramerel.suit.effecter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;
import com.bramerel.suit.effecter.utils.EffectAIFirebaseConfigs;
import com.bramerel.suit.effecter.utils.FlurryEventUtils;

import config.RemoteConfig;

import nativead.NativeAdManager;

public class ViewProcessAndErrorShow extends FrameLayout {

    private View busyTip;
    private View netTip;
    private View faceTip;
    private Context mContext;
    private FrameLayout fl_native;
    private ProcessOptionListener optionListener;

    /**
     * Wall-clock milliseconds when the processing panel was last shown. It stays 0 until
     * showProcessing runs, and hideProcessing and the ad callback read it to compute durations.
     */
    public long processStart = 0;
    /**
     * Milliseconds when the native ad last reported a successful display; it stays 0 until that
     * happens.
     */
    public long nativeAdStart = 0;


    public ViewProcessAndErrorShow(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Reads the ad style from remote config and falls back to "1" when the value is empty or the
     * lookup throws. showProcessing maps "1" to the first ad layout and any other string to the
     * second.
     */
    public static String getNativeAdStyle(){
        try{
            String style = RemoteConfig.getInstance().getString(EffectAIFirebaseConfigs.processAdStyleConfig);
            if (!TextUtils.isEmpty(style)){
                return  style;
            }
        }
        catch (Exception ignored){

        }
        return "1";
    }

    private void init() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_process_and_error, this, true);

        busyTip = findViewById(R.id.process_error_busy);
        netTip = findViewById(R.id.process_error_net);
        faceTip = findViewById(R.id.process_face_tips);
        fl_native = findViewById(R.id.fl_native);

        // The network tip's retry reports type 1 to the listener, and the busy tip below reports
        // type 2. The tip stays on screen, so the listener decides what to show next. Analytics
        // fire only when a listener is set.
        findViewById(R.id.net_try_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionListener != null){
                    optionListener.onTryAgainClick(1);
                    FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingnettryagain_click", null);
                }
            }
        });
        findViewById(R.id.busy_try_again).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionListener != null){
                    optionListener.onTryAgainClick(2);
                    FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingsertryagain_click", null);
                }
            }
        });
        // The close buttons on both tips, and the face tip's cancel, hide the whole overlay
        // without notifying the listener.
        findViewById(R.id.busy_tip_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        findViewById(R.id.net_tip_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        findViewById(R.id.process_face_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        findViewById(R.id.process_face_gotit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processinggot_click", null);
                if (optionListener != null)
                    optionListener.onFaceGotItClick();
                hide();
            }
        });
        // The listener is told before the system Wi-Fi settings screen opens, and the overlay is
        // left as it is.
        findViewById(R.id.net_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingtetsetting_click", null);
                if (optionListener != null)
                    optionListener.onNetSettingClick();
                mContext.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }


    /**
     * Checks the face, busy and network tips in that order. It hides the first visible one along
     * with the whole overlay and returns true so the caller consumes the back press. It returns
     * false when no tip is visible, including when only the processing panel is showing.
     */
    public boolean backPressed(){
        if (faceTip.getVisibility() == VISIBLE){
            faceTip.setVisibility(GONE);
            hide();
            return true;
        }
        else if (busyTip.getVisibility() == VISIBLE){
            busyTip.setVisibility(GONE);
            hide();
            return true;
        }
        else if (netTip.getVisibility() == VISIBLE){
            netTip.setVisibility(GONE);
            hide();
            return true;
        }
        return false;
    }

    public void hide() {
        hideProcessing();
        setVisibility(GONE);
    }
    /**
     * Removing all children of fl_native drops the ad view. Durations are whole seconds,
     * truncated: a panel shown for 12,900 ms is reported as "12s". Each event is sent in its own
     * try block, so a failure in the first still lets the second go out.
     */
    public void hideProcessing(){
        View processRoot = findViewById(R.id.process_root);
        fl_native.removeAllViews();
        processRoot.setVisibility(GONE);
        long processFinish = System.currentTimeMillis();
        try{
            int showTime = (int)((processFinish-processStart)/1000);
            FlurryEventUtils.sendFlurryEvent("cuteffect_ad_native","processing_show_time",""+showTime+"s");
        }
        catch (Exception ignored){

        }


        try{
            int nativeShowTime = (int)((processFinish-nativeAdStart)/1000);
            FlurryEventUtils.sendFlurryEvent("cuteffect_ad_native","native_show_time",""+nativeShowTime+"s");
        }
        catch (Exception ignored){

        }



    }
    /**
     * Reflects only the processing panel, not the tips or the overlay's own visibility.
     */
    public boolean isProcessShowing(){
        View processRoot = findViewById(R.id.process_root);
        return processRoot.getVisibility() == VISIBLE;
    }

    /**
     * The CutRes is optional. When present, its type picks the Flurry event name and its name
     * becomes the value; for example, type "x" gives the event "cuteffect_processing_x".
     */
    public void showBusyErrorTip(CutRes openFrameRes) {
        hideProcessing();
        busyTip.setVisibility(VISIBLE);
        netTip.setVisibility(GONE);
        faceTip.setVisibility(GONE);
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingfailser_show", null);
        if (openFrameRes != null){
            FlurryEventUtils.sendFlurryEvent("cuteffect_processing_"+openFrameRes.getResType(),"processingfailser_show",openFrameRes.getResName());
        }
    }

    public void showNetErrorTip(CutRes openFrameRes) {
        hideProcessing();
        busyTip.setVisibility(GONE);
        netTip.setVisibility(VISIBLE);
        faceTip.setVisibility(GONE);
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingfailnet_show", null);
        if (openFrameRes != null){
            FlurryEventUtils.sendFlurryEvent("cuteffect_processing_"+openFrameRes.getResType(),"processingfailnet_show",openFrameRes.getResName());
        }
    }

    /**
     * Looks up process_face_tips again, which is the same view held in faceTip.
     */
    public void showNoFaceTip(CutRes openFrameRes) {
        hideProcessing();
        busyTip.setVisibility(GONE);
        netTip.setVisibility(GONE);
        findViewById(R.id.process_face_tips).setVisibility(VISIBLE);
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_processingfailface_show", null);
        if (openFrameRes != null){
            FlurryEventUtils.sendFlurryEvent("cuteffect_processing_"+openFrameRes.getResType(),"processingfailface_show",openFrameRes.getResName());
        }
    }

    /**
     * Hides all tips so only the panel shows. Without both an activity and an ad manager, the
     * panel appears with an empty ad slot and no "cuteffect_processing_show" event is logged.
     */
    public void showProcessing(Activity act, NativeAdManager nativeAdManager) {
        View processRoot = findViewById(R.id.process_root);
        processRoot.setVisibility(VISIBLE);
        processStart = System.currentTimeMillis();

        busyTip.setVisibility(GONE);
        netTip.setVisibility(GONE);
        faceTip.setVisibility(GONE);

        if (act != null && nativeAdManager != null){
            // A remote config style of "1" selects native_ad_layout_effect_ai; anything else, such
            // as "2", selects native_ad_layout_effect_ai2.
            int layoutId = "1".equals(getNativeAdStyle())? R.layout.native_ad_layout_effect_ai:R.layout.native_ad_layout_effect_ai2;
            nativeAdManager.showAd(act, fl_native, 5000L, layoutId, new NativeAdManager.NativeAdCallback() {
                @Override
                public void showSucc() {
                    // The delay from panel display to ad display is reported in whole seconds; for
                    // example, 3,400 ms becomes "3s".
                    nativeAdStart = System.currentTimeMillis();
                    try{
                        final int showTime = (int)((nativeAdStart-processStart)/1000);
                        FlurryEventUtils.sendFlurryEvent("cuteffect_ad_native","show","native_show");
                        FlurryEventUtils.sendFlurryEvent("cuteffect_ad_native","show_time",""+showTime+"s");
                    }
                    catch (Exception ignored){

                    }

                }

                @Override
                public void showFail(int code) {

                }

                public void onAdColse() {

                }

                @Override
                public void reloadAd() {

                }

                public void onAdClick() {

                }
            });
            FirebaseAnalytics.getInstance(act).logEvent("cuteffect_processing_show", null);
        }

    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Callbacks for user choices on the tips. onTryAgainClick gets 1 from the network tip and 2
     * from the busy tip.
     */
    public interface ProcessOptionListener {
        void onTryAgainClick(int type);
        void onNetSettingClick();
        void onFaceGotItClick();
    }

    public void setProcessOptionListener(ProcessOptionListener optionListener) {
        this.optionListener = optionListener;
    }
}
