/*
 * Dispatches accept to one of six actions by kind. These are resuming field e of the a_2's field
 * b, running a Runnable, passing an MRAID callback to MraidInteractor.k, reporting a JavaScript
 * alert as an ad violation, or handing a ParseError to the ad parser's or media-file parser's
 * static method b.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class ResumeConsumer implements Consumer {

    public static final ResumeConsumer resume = new ResumeConsumer(0);

    public static final ResumeConsumer runnable = new ResumeConsumer(1);

    public static final ResumeConsumer mraidClose = new ResumeConsumer(2);

    public static final ResumeConsumer alertDialog = new ResumeConsumer(3);

    public static final ResumeConsumer adParser = new ResumeConsumer(4);

    public static final ResumeConsumer mediaParser = new ResumeConsumer(5);

    public final int kind;

    public ResumeConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                // BrowserPauseConsumer kind 0 makes the paired onPause call on the same field.
                Objects.requireNonNull(((a_2) o).b.e).onResume();
                return;
            case 1:
                ((Runnable) o).run();
                return;
            case 2:
                MraidInteractor.k((MraidInteractor.Callback) o);
                return;
            case 3:
                {
                    RichMediaWebView.Callback callback = (RichMediaWebView.Callback) o;
                    // Reading this static field triggers the class's static initialization.
                    int ignored = RichMediaWebView$c.b;
                    // The violation type is JS_ALERT_DIALOG with an empty second argument.
                    // WebViewDialogConsumer kind 1 sends JS_CONFIRM_DIALOG the same way.
                    callback.onAdViolation("JS_ALERT_DIALOG", "");
                    return;
                }
            case 4:
                AdParser.b((ParseError) o);
                return;
            // Kind 5 and any value outside 0 to 4 route the error to MediaFileParser.
            default:
                MediaFileParser.b((ParseError) o);
        }
    }
}
