package com.bramerel.suit.effecter.activity;

import android.graphics.Bitmap;

/**
 * The cut-out handed between the old editor and its mask step: AdjustMaskActivity puts the mask
 * it confirms here, EffecterActivity composes whatever is here.
 */
public final class CutWrap {
    public static Bitmap cutout;
}
