/*
 * Selects by kind among three actions: passing a ProgressBar to the browser activity's static
 * method h, reporting a gone render process to a RichMediaWebView.Callback, or running a Runnable.
 */
package app.dispatch2;

import android.widget.ProgressBar;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class WebViewProgressConsumer implements Consumer {

    public static final WebViewProgressConsumer progressBar = new WebViewProgressConsumer(0);

    public static final WebViewProgressConsumer renderGone = new WebViewProgressConsumer(1);

    public static final WebViewProgressConsumer runnable = new WebViewProgressConsumer(2);

    public final int kind;

    public WebViewProgressConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                // ProgressConsumer kind 0 sends the same bar type to method i.
                SmaatoSdkBrowserActivity.h((ProgressBar) o);
                return;
            case 1:
                ((RichMediaWebView.Callback) o).onRenderProcessGone();
                return;
            // Kind 2 and every other value run the Runnable synchronously on the caller's thread.
            default:
                ((Runnable) o).run();
        }
    }
}
