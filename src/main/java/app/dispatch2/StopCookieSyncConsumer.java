/*
 * For the browser object passed to accept, calls stopSync and then forceCookieSync on its model's
 * field d, in that order. INSTANCE is the only instance this code creates.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;

public final class StopCookieSyncConsumer implements Consumer {
    public static final StopCookieSyncConsumer INSTANCE = new StopCookieSyncConsumer();

    @Override
    public final void accept(Object value) {
        final BrowserModel browserModel = ((com.smaato.sdk.core.browser.a_2) value).b;
        browserModel.d.stopSync();
        browserModel.d.forceCookieSync();
    }
}
