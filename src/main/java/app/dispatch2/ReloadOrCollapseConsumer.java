/*
 * Runs one of three stateless actions chosen by kind, with RELOAD, COLLAPSE and DI_VIDEO as the
 * shared instances. The same instance can be reused for any number of values, provided each value
 * has the type its branch casts to.
 */
package app.dispatch2;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class ReloadOrCollapseConsumer implements Consumer {
    public static final ReloadOrCollapseConsumer RELOAD = new ReloadOrCollapseConsumer(0);
    public static final ReloadOrCollapseConsumer COLLAPSE = new ReloadOrCollapseConsumer(1);
    public static final ReloadOrCollapseConsumer DI_VIDEO = new ReloadOrCollapseConsumer(2);
    public final int kind;

    public ReloadOrCollapseConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                // Reaches the value's field b, then its field e, checks that through
                // Objects.requireNonNull, and reloads it.
                Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2) value).b.e).reload();
                return;
            case 1:
                ((MraidInteractor.Callback) value).processCollapse();
                return;
            default:
                // Kind 2 and any other value register video components on the DiRegistry; as the
                // last branch, it needs no return.
                VideoModuleInterface.H((DiRegistry) value);
        }
    }
}
