/*
 * Holds one integer layout-resource constant, for the native ad layout.
 */
package com.norratec.userlevelapplovin;

public final class R$layout {
    public static final int native_ad_layout_applovin = 2131558634;
}
