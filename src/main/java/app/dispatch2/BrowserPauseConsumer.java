/*
 * Dispatches accept by kind. Kind 0 passes field e of the a_2's field b through the SDK's
 * requireNonNull and then calls onPause on it. Every other kind casts the argument to Consumer and
 * hands it to the repository class's static method c.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class BrowserPauseConsumer implements Consumer {

    public static final BrowserPauseConsumer browserPause = new BrowserPauseConsumer(0);

    public static final BrowserPauseConsumer repository = new BrowserPauseConsumer(1);

    public final int kind;

    public BrowserPauseConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                Objects.requireNonNull(((a_2) o).b.e).onPause();
                return;
            default:
                SmaatoSdkRepository.c((Consumer) o);
        }
    }
}
