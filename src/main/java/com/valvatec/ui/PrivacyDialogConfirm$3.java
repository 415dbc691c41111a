/*
 * A text span whose draw step sets only the paint colour, to a fixed hex value, leaving other
 * paint settings unchanged.
 */
package com.valvatec.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;

class PrivacyDialogConfirm$3 extends UnderlineSpan {
    @Override
    public final void updateDrawState(@NonNull TextPaint paint) {
        paint.setColor(Color.parseColor("#44D7B6"));
    }
}
