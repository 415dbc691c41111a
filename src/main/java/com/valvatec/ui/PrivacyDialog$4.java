/*
 * A text span that, when drawn, changes only the text paint's colour to a fixed hex value and
 * nothing else.
 */
package com.valvatec.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;

class PrivacyDialog$4 extends UnderlineSpan {
    @Override
    public final void updateDrawState(@NonNull TextPaint paint) {
        paint.setColor(Color.parseColor("#44D7B6"));
    }
}
