/*
 * Holds integer view-ID constants that code passes to lookups such as findViewById to reach the
 * native-ad views, the top bar and the media container.
 */
package com.norratec.userlevelapplovin;

public final class R$id {
    public static final int ad_app_icon;
    public static final int ad_body;
    public static final int ad_call_to_action;
    public static final int ad_headline;
    public static final int ly_adtopbar = 2131362411;
    public static final int media_view_container;

    static {
        ad_app_icon = 2131361870;
        ad_body = 2131361871;
        ad_call_to_action = 2131361872;
        ad_headline = 2131361875;
        media_view_container = 2131362647;
    }
}
