/*
 * Plays the start_page.json animation, then after 1500 ms opens MainActivity when the guide_shown
 * flag in the app_start preferences is set and GuideActivity otherwise, finishing itself so it is
 * not left on the back stack.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.LottieBinding;

/**
 * The launcher: a short animation, then the guide on the first start and home on later ones.
 */
public class StartPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LottieBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_start_page);
        binding.imageBase.setAnimation("start_page.json");
        binding.imageBase.playAnimation();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Defaults to false, so a start with no flag stored opens the guide.
            boolean guideShown = getSharedPreferences("app_start", MODE_PRIVATE).getBoolean("guide_shown", false);
            startActivity(new Intent(this, guideShown ? MainActivity.class : GuideActivity.class));
            finish();
        }, 1500);
    }
}
