/*
 * Watches the subscription flag and toggles the ll_sub row inside the root view it was built with:
 * the row is hidden when the flag is true and shown when it is false.
 */
package com.bramerel.editor.toonplay.cartoonphoto.home;

import android.view.View;

import androidx.lifecycle.Observer;

final class ProStateObserver implements Observer<Boolean> {
    private final View view;

    @Override
    public final void onChanged(Boolean isPro) {
        if (isPro) {
            view.findViewById(ptoonplaybill.ex.billing.R.id.ll_sub).setVisibility(View.GONE);
        } else {
            view.findViewById(ptoonplaybill.ex.billing.R.id.ll_sub).setVisibility(View.VISIBLE);
        }
    }

    public ProStateObserver(View view) {
        this.view = view;
    }
}
