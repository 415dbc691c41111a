/*
 * Collects free-text feedback and posts it to the configured server. Submit rejects empty text;
 * otherwise it hands the text to uploadFeedback, thanks the user and leaves the screen. The email
 * row is shown only to subscribers. uploadFeedback reads the email field under the same
 * subscription check, so non-subscribers never send one.
 */
package com.bramerel.editor.toonplay.cartoonphoto;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityFeedbackBinding;

import cn.thinkingdata.analytics.TDAnalytics;

import com.bramerel.suit.effecter.utils.CutOkHttpUtils;

import config.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends AppCompatActivity {
    public ActivityFeedbackBinding binding;
    public String currentPage = "set";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);

        // Replaces the "set" default with the "from" extra; getStringExtra returns null when the
        // intent has none, and that value goes out as curr_page.
        currentPage = getIntent().getStringExtra("from");


        binding.backButton.setOnClickListener(v -> onBackPressed());
        binding.submitButton.setOnClickListener(v -> {
            String content = binding.feedbackInput.getText().toString();
            // TextUtils.isEmpty is true only for null or length 0, so text made only of spaces
            // passes and is uploaded.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(FeedBackActivity.this, "please provide your suggestions , Thank you ! ", Toast.LENGTH_SHORT).show();
                return;
            }
            uploadFeedback(content);
            // No callback is passed to the post, so this screen learns nothing of the server's
            // reply before thanking the user and closing.
            Toast.makeText(this, "Thanks for your feedback !", Toast.LENGTH_SHORT).show();
            onBackPressed();

        });
        // Boolean.TRUE.equals treats a null LiveData value the same as false.
        if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
            binding.emailLabel.setVisibility(View.VISIBLE);
            binding.emailInput.setVisibility(View.VISIBLE);
            binding.emailContainer.setVisibility(View.VISIBLE);
        } else {
            binding.emailLabel.setVisibility(View.GONE);
            binding.emailInput.setVisibility(View.GONE);
            binding.emailContainer.setVisibility(View.GONE);
        }


    }

    private void uploadFeedback(String content) {

        Map<String, String> parasMap = new HashMap<>();
        parasMap.put("package_name", getPackageName());
        parasMap.put("user_id", TDAnalytics.getDistinctId());
        parasMap.put("curr_page", currentPage);
        // Spaces are stripped from the model name, so "Pixel 7" is sent as "Pixel7".
        parasMap.put("device_type", Build.MODEL.replaceAll(" ", ""));
        parasMap.put("device_os_version", Build.VERSION.RELEASE);
        parasMap.put("device_platform", "android");
        // Stays "" if the package lookup throws, so the request still goes out, without a version.
        String versionName = "";
        try {
            versionName = getApplicationContext().getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        parasMap.put("app_version", versionName);
        parasMap.put("feedback", content);
        if (Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue())) {
            parasMap.put("is_vip", "true");
            String email = binding.emailInput.getText().toString();
            parasMap.put("email", email);
        } else {
            parasMap.put("is_vip", "false");
        }
        CutOkHttpUtils.postAsync(RemoteConfig.getInstance().getString("server_base_url") + "user_feedback.php", parasMap, null);
    }
}
