/*
 * Maps an int kind, fixed at construction, to one of four single-argument actions, so one shared
 * instance can go wherever a Consumer is expected. accept switches on kind and casts its argument
 * to the type that action needs. Kind 0 hands a Consumer to InterstitialAdBaseDelegate.l, kind 1
 * asks an MRAID callback to restore the original orientation, kind 2 reports a click to a VAST
 * player listener, and any other kind reports a video error.
 */
package app.ads.consumers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class AdEventConsumer implements Consumer {


    public static final AdEventConsumer DELEGATE_CALLBACK = new AdEventConsumer(0);
    public static final AdEventConsumer ON_ORIENTATION = new AdEventConsumer(1);
    public static final AdEventConsumer ON_CLICK = new AdEventConsumer(2);
    public static final AdEventConsumer ON_ERROR = new AdEventConsumer(3);

    /**
     * The only state, so one constant can serve any number of targets. The four constants use 0 to
     * 3, but the public constructor accepts any int.
     */
    public final int kind;

    public AdEventConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object target) {
        switch(this.kind) {
            case 0:
                delegate$callback(target);
                break;
            case 1:
                on$orientation(target);
                break;
            case 2:
                on$click(target);
                break;
            // Catches kind 3 and every other value not matched above, negative ones included. A
            // target of the wrong type throws ClassCastException at the cast, before any call is
            // made.
            default:
                on$error(target);
                break;
        }
    }

    private static final void delegate$callback(Object target) {
        InterstitialAdBaseDelegate.l((Consumer)target);
    }

    private static final void on$orientation(Object target) {
        ((MraidInteractor.Callback)target).processRestoreOriginalOrientation();
    }

    private static final void on$click(Object target) {
        ((VastVideoPlayer.EventListener)target).onAdClick();
    }

    private static final void on$error(Object target) {
        ((com.smaato.sdk.video.vast.vastplayer.c_2.a_2)target).onVideoError();
    }
}
