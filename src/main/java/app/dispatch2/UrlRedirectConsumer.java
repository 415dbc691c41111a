/*
 * Offers three actions that use a stored target and payload plus the value passed to accept. Kind
 * 0 is the second step of MultiViewConsumer's URL branch, kind 1 resizes a rich media view, and
 * kind 2 hands strings to the XML parser. There are two constructors: one takes any kind, and the
 * String pair form always builds kind 2.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.ResizeParams;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

public final class UrlRedirectConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object payload;

    public UrlRedirectConsumer(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                final com.smaato.sdk.core.browser.a_2.a callback = (com.smaato.sdk.core.browser.a_2.a) target;
                final String url = (String) payload;
                final BrowserView browserView = (BrowserView) value;
                // Logs the URL at debug level and then passes it to the enclosing instance's
                // method a, in that order.
                callback.this$0.a.debug(LogDomain.BROWSER, "Redirecting to other url: %s", url);
                callback.this$0.a(url);
                return;
            case 1:
                RichMediaAdContentView.b((RichMediaAdContentView) target, (RichMediaWebView) payload, (ResizeParams) value);
                return;
            default:
                // Payload comes before target here. For example, new UrlRedirectConsumer("p", "t")
                // stores payload "p" and target "t", so accept calls d("p", "t", value).
                RegistryXmlParser.d((String) payload, (String) target, (Consumer) value);
                return;
        }
    }

    /**
     * This constructor takes payload first and always sets kind 2, unlike the general one, which
     * takes target first.
     */
    public UrlRedirectConsumer(String payload, String target) {
        this.kind = 2;
        this.payload = payload;
        this.target = target;
    }
}
