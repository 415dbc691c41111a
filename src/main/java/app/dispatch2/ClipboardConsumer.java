/*
 * Runs one of five actions chosen by kind. Kind 0 copies the string in field g of the a_2's field
 * b to the clipboard through field e. Kinds 1 and 3 pass a DiRegistry to static methods of the
 * rich-media and player modules. Kind 2 triggers an MRAID visibility check, and the default hides
 * a video player view's progress indicator.
 */
package app.dispatch2;

import android.content.ClipData;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class ClipboardConsumer implements Consumer {

    public static final ClipboardConsumer clipboard = new ClipboardConsumer(0);

    public static final ClipboardConsumer richMedia = new ClipboardConsumer(1);

    public static final ClipboardConsumer visibility = new ClipboardConsumer(2);

    public static final ClipboardConsumer dplayer = new ClipboardConsumer(3);

    public static final ClipboardConsumer progressIndicator = new ClipboardConsumer(4);

    public final int kind;

    public ClipboardConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                {
                    a_2 browser = (a_2) o;
                    BrowserModel model = browser.b;
                    // Unlike BrowserCloseConsumer kind 0, a missing value here is only logged. The
                    // copy still runs with whatever model.g holds, null included.
                    if (model.g == null) {
                        model.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                    }
                    ClipData data = ClipData.newPlainText(null, model.g);
                    browser.e.setPrimaryClip(data);
                    browser.a.debug(LogDomain.BROWSER, "Link copied");
                    return;
                }
            case 1:
                RichMediaLightModuleInterface.p((DiRegistry) o);
                return;
            case 2:
                ((MraidInteractor.Callback) o).processVisibilityParamsCheck();
                return;
            case 3:
                DiPlayerLayer.l((DiRegistry) o);
                return;
            // Kind 4 and any unmatched value pass false. WebViewDialogConsumer kind 2 makes the
            // matching call with true.
            default:
                ((VastVideoAdPlayerView) o).showProgressIndicator(false);
        }
    }
}
