/*
 * Chooses by kind among three actions: resetting and destroying a WebView through
 * WebViewHelperUtil, reporting a JavaScript confirm dialog as an ad violation on a
 * RichMediaWebView.Callback, or showing a video player view's progress indicator.
 */
package app.dispatch2;

import android.webkit.WebView;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.WebViewHelperUtil;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class WebViewDialogConsumer implements Consumer {

    public static final WebViewDialogConsumer resetWebView = new WebViewDialogConsumer(0);

    public static final WebViewDialogConsumer confirmDialog = new WebViewDialogConsumer(1);

    public static final WebViewDialogConsumer progressIndicator = new WebViewDialogConsumer(2);

    /**
     * Only 0 and 1 have their own branches.
     */
    public final int kind;

    public WebViewDialogConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                WebViewHelperUtil.resetAndDestroyWebViewSafely((WebView) o);
                return;
            case 1:
                {
                    RichMediaWebView.Callback callback = (RichMediaWebView.Callback) o;
                    // Reading this static field triggers the class's static initialization.
                    int ignored = RichMediaWebView$c.b;
                    // Sends JS_CONFIRM_DIALOG with an empty second argument, mirroring
                    // ResumeConsumer kind 3 for alerts.
                    callback.onAdViolation("JS_CONFIRM_DIALOG", "");
                    return;
                }
            // Kind 2 and any other value pass true. ClipboardConsumer kind 4 hides the indicator
            // with false.
            default:
                ((VastVideoAdPlayerView) o).showProgressIndicator(true);
        }
    }
}
