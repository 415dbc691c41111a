/*
 * Runs one callback chosen by kind: passing a DiRegistry to DiBrowserLayer.e, reporting a gone
 * render process to a web-view client callback, asking an MRAID callback to process a hide, or
 * telling a VAST player listener that playback was skipped. The default calls onVideoResumed on
 * c_2.a_2.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class ViewCallbackConsumer implements Consumer {

    public static final ViewCallbackConsumer browser = new ViewCallbackConsumer(0);

    public static final ViewCallbackConsumer webViewClient = new ViewCallbackConsumer(1);

    public static final ViewCallbackConsumer mraidHide = new ViewCallbackConsumer(2);

    public static final ViewCallbackConsumer vastSkip = new ViewCallbackConsumer(3);

    public static final ViewCallbackConsumer vastResumed = new ViewCallbackConsumer(4);

    public final int kind;

    public ViewCallbackConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                DiBrowserLayer.e((DiRegistry) o);
                return;
            // WebViewProgressConsumer kind 1 makes the same call on a RichMediaWebView.Callback
            // instead.
            case 1:
                ((BaseWebViewClient.WebViewClientCallback) o).onRenderProcessGone();
                return;
            case 2:
                ((MraidInteractor.Callback) o).processHide();
                return;
            case 3:
                ((VastVideoPlayer.EventListener) o).onSkipped();
                return;
            // Kind 4 and any value outside 0 to 3 cast the argument to the nested c_2.a_2 type.
            default:
                ((com.smaato.sdk.video.vast.vastplayer.c_2.a_2) o).onVideoResumed();
        }
    }
}
