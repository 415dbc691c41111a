/*
 * Maps each kind to one action on the argument. The actions are moving field e of the a_2's field
 * b forward, passing a DiRegistry to location-aware or player static methods, reporting an
 * interstitial close click, running an MRAID visibility check, or doing nothing.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class NavigationConsumer implements Consumer {

    public static final NavigationConsumer forward = new NavigationConsumer(0);

    public static final NavigationConsumer locationAware = new NavigationConsumer(1);

    public static final NavigationConsumer interstitialClose = new NavigationConsumer(2);

    public static final NavigationConsumer visibilityCheck = new NavigationConsumer(3);

    /**
     * For this constant, accept returns without reading or casting its argument, so it takes any
     * object, null included.
     */
    public static final NavigationConsumer parseError = new NavigationConsumer(4);

    public static final NavigationConsumer stopSession = new NavigationConsumer(5);

    public final int kind;

    public NavigationConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                // ResumeConsumer kind 0 and BrowserPauseConsumer kind 0 reach the same field e for
                // onResume and onPause.
                Objects.requireNonNull(((a_2) o).b.e).goForward();
                return;
            case 1:
                DiLocationAware.d((DiRegistry) o);
                return;
            case 2:
                ((InterstitialAdBaseDelegate) o).onCloseClicked();
                return;
            case 3:
                ((MraidInteractor.Callback) o).processVisibilityParamsCheck();
                return;
            case 4:
                // Parse errors are ignored.
                return;
            // Kind 5 and every value outside 0 to 4 go here.
            default:
                DiPlayerLayer.y((DiRegistry) o);
        }
    }
}
