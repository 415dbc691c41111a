/*
 * Runs one of four stop-related actions on a single target, picked by an int kind. Kind 0 sends
 * the target as a Consumer to InterstitialAdBaseDelegate.h, and kind 1 sends an MRAID callback to
 * MraidInteractor.r. Kind 2 calls a Consumer target with Whatever.INSTANCE, and every other kind
 * calls clear on field g of a c_2 target.
 */
package app.ads.consumers;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class AdStopConsumer implements Consumer {

    public static final AdStopConsumer DELEGATE_CALLBACK = new AdStopConsumer(0);
    public static final AdStopConsumer ORIENTATION_RESTORE = new AdStopConsumer(1);
    public static final AdStopConsumer ON_AD_STOP = new AdStopConsumer(2);
    public static final AdStopConsumer CLEAR_TRACKERS = new AdStopConsumer(3);

    /**
     * Fixed per instance. Values outside 0 to 2, including CLEAR_TRACKERS's 3, take the default
     * branch.
     */
    public final int kind;

    public AdStopConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object target) {
        switch(this.kind) {
            case 0:
                delegate$callback(target);
                break;
            case 1:
                orientation$restore(target);
                break;
            case 2:
                on$ad$stop(target);
                break;
            default:
                clear$trackers(target);
                break;
        }
    }

    private static final void delegate$callback(Object target) {
        InterstitialAdBaseDelegate.h((Consumer)target);
    }

    private static final void orientation$restore(Object target) {
        MraidInteractor.r((MraidInteractor.Callback)target);
    }

    private static final void on$ad$stop(Object target) {
        ((Consumer)target).accept(Whatever.INSTANCE);
    }

    /**
     * Casts to the class c_2 itself rather than to an interface, so a target of any other type
     * fails with ClassCastException.
     */
    private static final void clear$trackers(Object target) {
        ((com.smaato.sdk.video.vast.vastplayer.c_2)target).g.clear();
    }
}
