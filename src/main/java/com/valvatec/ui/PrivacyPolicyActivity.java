/*
 * Full-screen activity that shows a policy page in a WebView under a title and a back button. It
 * reads the page address, title and a tracking flag from its launch intent and closes at once if
 * the address or title is missing. With the flag set it reports a "show" event on creation and a
 * "back" event on each back press.
 */
package com.valvatec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class PrivacyPolicyActivity extends FragmentActivity {
    public boolean uploadPoint = false;
    public String url;

    public String policyTitle;

    @Override
    public final void onBackPressed() {
        if (uploadPoint) {
            PolicyPopupTracker.trackPolicy("back");
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.policy_activity);
        Intent intent = getIntent();
        if (intent != null) {
            this.url = intent.getStringExtra("url");
            this.policyTitle = intent.getStringExtra("policy_title");
            this.uploadPoint = intent.getBooleanExtra("upload_point", false);
        }
        // TextUtils.isEmpty treats null as empty, so a missing extra or an absent intent both end
        // here.
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.policyTitle)) {
            finish();
            return;
        }
        WebView webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // A wide viewport with overview mode fits the page to the screen width; pinch zoom works
        // but the on-screen zoom buttons are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.loadUrl(this.url);
        ((TextView) findViewById(R.id.policy_title)).setText(this.policyTitle);
        findViewById(R.id.policy_back).setOnClickListener(new BackClickListener(this));
        if (this.uploadPoint) {
            PolicyPopupTracker.trackPolicy("show");
        }
    }
}
