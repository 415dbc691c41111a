/*
 * Combines a target and a payload, both fixed at construction, with the value passed to accept.
 * Kind 0 is the second step of MultiActionConsumer's browser branch, where the value is the
 * BrowserView that performs the redirect. The other kinds forward all three objects to static
 * helpers in the view model and web view client code.
 */
package app.dispatch2;

import android.content.Intent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;

public final class RedirectConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                final com.smaato.sdk.core.browser.a_2.a callback = (com.smaato.sdk.core.browser.a_2.a) target;
                final Intent intent = (Intent) payload;
                final BrowserView browserView = (BrowserView) value;
                // Logs the intent's string form at debug level under the browser domain before the
                // redirect, so the line is written even if redirectToExternalApp then throws.
                callback.this$0.a.debug(LogDomain.BROWSER, "Redirecting to the external app: %s", intent.toString());
                browserView.redirectToExternalApp(intent);
                return;
            case 1:
                // Kind 1 passes the view model, the stored Consumer payload and the Boolean value
                // to SmaatoSdkViewModel.c.
                SmaatoSdkViewModel.c((SmaatoSdkViewModel) target, (Consumer) payload, (Boolean) value);
                return;
            default:
                // Kind 2 and any other value treat target as a WebResourceError and payload as a
                // WebResourceRequest, and forward them with the callback value.
                BaseWebViewClient.e((WebResourceError) target, (WebResourceRequest) payload,
                        (BaseWebViewClient.WebViewClientCallback) value);
                return;
        }
    }

    /**
     * Arguments are ordered target, payload, kind, whereas the two-field consumers in this package
     * take target and kind.
     */
    public RedirectConsumer(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
