/*
 * Click listener that routes a tap to the policy activity's onBackPressed, so the tap gets the
 * same back handling and tracking.
 */
package com.valvatec.ui;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public BackClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }
}
