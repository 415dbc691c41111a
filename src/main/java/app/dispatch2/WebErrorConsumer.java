/*
 * Two actions that each combine a stored target and payload with the value passed to accept. Kind
 * 0 reports an HTTP error from a stored request and response to each BrowserModel.Callback passed
 * in. Any other kind passes a stored error, together with the listener value, to
 * EventListenerNotifications.i. The constructor order is target, payload, kind.
 */
package app.dispatch2;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;

public final class WebErrorConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                final WebResourceRequest webResourceRequest = (WebResourceRequest) target;
                final WebResourceResponse webResourceResponse = (WebResourceResponse) payload;
                ((BrowserModel.Callback) value).onHttpError(webResourceRequest, webResourceResponse);
                return;
            default:
                // Target is the notifications object and payload the Throwable; only the listener
                // varies per call.
                EventListenerNotifications.i((EventListenerNotifications) target, (Throwable) payload, (EventListener) value);
                return;
        }
    }

    public WebErrorConsumer(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
