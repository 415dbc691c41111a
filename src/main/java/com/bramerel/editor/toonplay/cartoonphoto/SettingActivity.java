/*
 * Settings screen that adds SettingFragment into its container and counts rapid taps on that
 * container. Once ten fast taps are counted, each further tap turns on the debug toast flags of
 * the reward, native, banner and interstitial ad managers.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;
import banner.BannerAdManager;
import ads.interstitial.InterstitialManager;
import nativead.NativeAdManager;

import com.bramerel.editor.toonplay.cartoonphoto.home.SettingFragment;

public class SettingActivity extends AppCompatActivity {

    /**
     * Time of the last counted tap in milliseconds. 0 means no tap yet.
     */
    public long lastTapTime = 0;
    public int tapCount = 0;

    @Override
    public final void onBackPressed() {
        // super.onBackPressed usually finishes the activity already. The extra finish also covers
        // the case where a back-stack entry is popped instead.
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // commitAllowingStateLoss does not throw if the state is already saved. The fragment may
        // then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new SettingFragment())
                .commitAllowingStateLoss();
        findViewById(R.id.fragment_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context applicationContext = getApplicationContext();
                // The count only reaches 10 through taps less than 1000 ms apart. Once there,
                // every later tap re-enables the flags and shows the toast again, because the
                // counter no longer changes.
                if (tapCount >= 10) {
                    Toast.makeText(applicationContext,  "ad toast switch on" , Toast.LENGTH_SHORT).show();
                    AdManager.getInstance("ai_cut_reward").showToast = true;
                    NativeAdManager.getInstance(applicationContext,"ai_cut_native").showToast = true;
                    NativeAdManager.getInstance(applicationContext,"share_native").showToast = true;
                    BannerAdManager.getInstance().showToast = true;
                    InterstitialManager.getInstance("ai_cut_int").toastEnabled = true;
                } else {
                    long now = System.currentTimeMillis();
                    Log.v("Setting",String.valueOf(now));
                    // Trace: the first tap ever sees lastTapTime 0, a huge gap, and sets the count
                    // to 1. Nine more taps, each under a second apart, raise it to 10, and the
                    // next tap enables the toasts. A pause of a second or more resets the count to
                    // 0 (not 1), so the restart needs one more tap.
                    if(now - lastTapTime < 1000L) {
                        lastTapTime = now;
                        tapCount++;
                    } else {
                        tapCount = 0;
                        if (lastTapTime == 0) {
                            tapCount = 1;
                        }
                        lastTapTime = now;
                    }
                }

            }
        });
    }
}
