/*
 * Dispatches a Consumer call to one of four render-related actions, chosen by an int kind fixed at
 * construction. Kind 0 passes a Consumer to InterstitialAdBaseDelegate.k, and kind 1 passes an
 * MRAID callback to MraidInteractor.H. Kind 2 feeds Whatever.INSTANCE to a Consumer target, and
 * any other kind tells a VAST element listener that its render process is gone.
 */
package app.ads.consumers;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class AdRenderConsumer implements Consumer {

    public static final AdRenderConsumer DELEGATE_CALLBACK = new AdRenderConsumer(0);
    public static final AdRenderConsumer ORIENTATION_RESTORE = new AdRenderConsumer(1);
    public static final AdRenderConsumer ON_RENDER_GONE = new AdRenderConsumer(2);
    public static final AdRenderConsumer ON_RENDER_PROCESS_GONE = new AdRenderConsumer(3);


    /**
     * Any int is allowed. Every value other than 0, 1 and 2 falls through to on$render, which is
     * where ON_RENDER_PROCESS_GONE's 3 lands.
     */
    public final int kind;

    public AdRenderConsumer(int kind) {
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
                on$render$gone(target);
                break;
            default:
                on$render(target);
                break;
        }
    }

    private static final void delegate$callback(Object target) {
        InterstitialAdBaseDelegate.k((Consumer)target);
    }

    private static final void orientation$restore(Object target) {
        MraidInteractor.H((MraidInteractor.Callback)target);
    }

    /**
     * Despite the constant names, ON_RENDER_GONE (2) reaches this method and
     * ON_RENDER_PROCESS_GONE (3) reaches on$render. The target here must itself be a Consumer and
     * receives the shared Whatever.INSTANCE, not a value built here.
     */
    private static final void on$render$gone(Object target) {
        ((Consumer)target).accept(Whatever.INSTANCE);
    }

    private static final void on$render(Object target) {
        ((VastElementPresenter.Listener)target).onRenderProcessGone();
    }
}
