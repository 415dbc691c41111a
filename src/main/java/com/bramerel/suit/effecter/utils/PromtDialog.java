package com.bramerel.suit.effecter.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bramerel.suit.effecter.R;

/**
 * The mask step's help: how to paint the part to cut out; "Got it" closes it.
 */
public class PromtDialog extends Dialog {

    public PromtDialog(Context context) {
        super(context, R.style.EffectDialogTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_promt_dialog);
        findViewById(R.id.promt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
