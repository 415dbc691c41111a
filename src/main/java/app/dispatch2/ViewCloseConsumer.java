/*
 * Runs one of four stateless actions chosen by kind. CLOSE_BROWSER closes a BrowserView and
 * COMPANION_SHOWN notifies a VastVideoPlayer.EventListener. VIEW_MODEL_CONSUMER and MACROS_MODULE
 * forward the value to static helpers in the view model and macro code. accept casts the value on
 * each call.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class ViewCloseConsumer implements Consumer {
    public static final ViewCloseConsumer CLOSE_BROWSER = new ViewCloseConsumer(0);
    public static final ViewCloseConsumer VIEW_MODEL_CONSUMER = new ViewCloseConsumer(1);
    public final int kind;
    public static final ViewCloseConsumer MACROS_MODULE = new ViewCloseConsumer(2);
    public static final ViewCloseConsumer COMPANION_SHOWN = new ViewCloseConsumer(3);

    public ViewCloseConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                ((BrowserView) value).closeBrowser();
                return;
            case 1:
                // Kind 1 forwards the value, cast to Consumer, to SmaatoSdkViewModel.a.
                SmaatoSdkViewModel.a((Consumer) value);
                return;
            case 2:
                // Kind 2 casts the value to DiRegistry and passes it to DiMacros.o.
                DiMacros.o((DiRegistry) value);
                return;
            default:
                ((VastVideoPlayer.EventListener) value).onCompanionShown();
                return;
        }
    }
}
