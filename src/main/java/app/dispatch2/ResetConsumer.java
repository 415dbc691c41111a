/*
 * Runs one of three actions chosen by kind: clearing field f of an a_2, firing a close-click
 * listener, or telling a video element presenter that its render process is gone.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.ClosableView;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class ResetConsumer implements Consumer {

    public static final ResetConsumer clearBrowser = new ResetConsumer(0);

    public static final ResetConsumer closeClick = new ResetConsumer(1);

    public static final ResetConsumer renderGone = new ResetConsumer(2);

    public final int kind;

    public ResetConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            // BrowserCloseConsumer kind 0 skips all its work while this field is null, so once the
            // field is cleared that consumer becomes a no-op.
            case 0:
                ((a_2) o).f = null;
                return;
            case 1:
                ((ClosableView.OnCloseClickListener) o).onCloseClick();
                return;
            default:
                ((VastElementPresenter) o).onRenderProcessGone();
        }
    }
}
