/*
 * Two stateless consumers selected by kind. START_SYNC starts the sync object held in the browser
 * model, and FUNCTION_NOOP hands the value to FunctionUtils.a.
 */
package app.dispatch2;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.fi.FunctionUtils;

public final class StartSyncConsumer implements Consumer {
    public static final StartSyncConsumer START_SYNC = new StartSyncConsumer(0);
    public static final StartSyncConsumer FUNCTION_NOOP = new StartSyncConsumer(1);
    public final int kind;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                ((com.smaato.sdk.core.browser.a_2) value).b.d.startSync();
                return;
            default:
                // Kind 1 and any other value are passed unchanged, with no cast.
                FunctionUtils.a(value);
        }
    }

    public StartSyncConsumer(int kind) {
        this.kind = kind;
    }
}
