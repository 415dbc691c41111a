/*
 * Runs the subscription offer screen from a SubscriptionViewModel built with the application
 * factory: its loading drives the spinner, and its repository launches the store's purchase flow.
 * The status text follows the app-wide isSubscribed flag each time it changes. Every exit, whether
 * by the close button, back or another path, goes through finish, which reports RESULT_OK with the
 * current subscription state and echoes the caller's from_page extra.
 */
package com.bramerel.editor.toonplay.cartoonphoto.billing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.bramerel.editor.toonplay.cartoonphoto.R;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;

import app.subscription.SubscriptionViewModel;

/**
 * The Pro page: the offer, a subscribe button and a close button. Its caller gets back
 * {@code billing_result} (whether the user is subscribed now) and the {@code from_page} it sent.
 */
public class BillingActivity extends AppCompatActivity {

    private SubscriptionViewModel subscriptionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        subscriptionModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(SubscriptionViewModel.class);
        View loading = findViewById(R.id.billing_loading);
        subscriptionModel.loading.observe(this, busy -> loading.setVisibility(busy ? View.VISIBLE : View.GONE));
        TextView status = findViewById(R.id.billing_status);
        ToonPlayApplication.isSubscribed.observe(this, subscribed ->
                status.setText(subscribed ? R.string.billing_subscribed : R.string.billing_offer));
        findViewById(R.id.billing_subscribe).setOnClickListener(v -> {
            BillingResult result = subscriptionModel.repository.buySubscription(this);
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                // Only a failed launch is shown here, with the store's debug message in the
                // not-subscribed text; a flow that starts leaves the status to isSubscribed.
                status.setText(getString(R.string.billing_not_subscribed, result.getDebugMessage()));
            }
        });
        findViewById(R.id.billing_close).setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        // Boolean.TRUE.equals gives false for a null value instead of throwing while unboxing.
        result.putExtra("billing_result", Boolean.TRUE.equals(ToonPlayApplication.isSubscribed.getValue()));
        result.putExtra("from_page", getIntent().getStringExtra("from_page"));
        setResult(RESULT_OK, result);
        super.finish();
    }
}
