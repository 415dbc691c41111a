/*
 * Dispatches the object given to accept to one of four actions, chosen by an int kind. Kind 0
 * hands a Consumer to InterstitialAdBaseDelegate.j, and kind 1 destroys a RichMediaWebView. Kind 2
 * reports mute to a VAST player listener, and any other kind tells a VAST element listener that
 * the element was rendered. Each call casts anew, so a constant holds no state besides kind.
 */
package app.ads.consumers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class AdWebViewConsumer implements Consumer {

    public static final AdWebViewConsumer DELEGATE_CALLBACK = new AdWebViewConsumer(0);
    public static final AdWebViewConsumer WEBVIEW_DESTROY = new AdWebViewConsumer(1);
    public static final AdWebViewConsumer ON_MUTE = new AdWebViewConsumer(2);
    public static final AdWebViewConsumer ON_RENDER = new AdWebViewConsumer(3);

    /**
     * Values other than 0 to 2, including ON_RENDER's 3, reach on$render.
     */
    public final int kind;

    public AdWebViewConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object target) {
        switch(this.kind) {
            case 0:
                delegate$callback(target);
                break;
            case 1:
                web$view$destroy(target);
                break;
            case 2:
                on$mute(target);
                break;
            default:
                on$render(target);
                break;
        }
    }

    private static final void delegate$callback(Object target) {
        InterstitialAdBaseDelegate.j((Consumer)target);
    }

    /**
     * The target must be a RichMediaWebView. Any other type fails at the cast, and destroy is not
     * called.
     */
    private static final void web$view$destroy(Object target) {
        ((RichMediaWebView)target).destroy();
    }

    private static final void on$mute(Object target) {
        ((VastVideoPlayer.EventListener)target).onMute();
    }

    private static final void on$render(Object target) {
        ((VastElementPresenter.Listener)target).onVastElementRendered();
    }
}
