/*
 * Stores an error code, message and detail when built and replays all three to each
 * BrowserModel.Callback later passed to accept, so one error can be delivered to any number of
 * callbacks.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;

public final class GeneralErrorConsumer implements Consumer {
    public final int code;
    public final String message;
    public final String detail;

    public GeneralErrorConsumer(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public final void accept(Object obj) {
        ((BrowserModel.Callback) obj).onGeneralError(code, message, detail);
    }
}
