/*
 * Dispatches accept to one of nine actions by kind, casting the argument to the type that branch
 * needs. Kinds 0, 1, 2, 7 and 8 call a single method on a cookie manager, a lifecycle listener, a
 * viewability tracker, a VAST listener or an element presenter. Kinds 3, 5 and 6 pass a DiRegistry
 * to static module methods, and kind 4 passes a Consumer to InterstitialAdBaseDelegate.e.
 */
package app.dispatch2;

import android.webkit.CookieSyncManager;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class MultiEventConsumer implements Consumer {

    /**
     * Constants cover kinds 1 to 8. Kind 0, which calls CookieSyncManager.startSync, needs an
     * instance built with the public constructor.
     */
    public static final MultiEventConsumer lastActivity = new MultiEventConsumer(1);

    public static final MultiEventConsumer trackLoaded = new MultiEventConsumer(2);

    public static final MultiEventConsumer iahb = new MultiEventConsumer(3);

    public static final MultiEventConsumer interstitialEvent = new MultiEventConsumer(4);

    public static final MultiEventConsumer videoModule = new MultiEventConsumer(5);

    public static final MultiEventConsumer dplayer = new MultiEventConsumer(6);

    public static final MultiEventConsumer vastPaused = new MultiEventConsumer(7);

    public static final MultiEventConsumer detachView = new MultiEventConsumer(8);

    public final int kind;

    public MultiEventConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            // SyncConsumer kind 0 calls stopSync on the same manager type.
            case 0:
                ((CookieSyncManager) o).startSync();
                return;
            case 1:
                ((ProcessLifecycleOwner.Listener) o).onLastActivityStopped();
                return;
            case 2:
                ((ViewabilityTracker) o).trackLoaded();
                return;
            case 3:
                IahbModuleInterface.b((DiRegistry) o);
                return;
            case 4:
                InterstitialAdBaseDelegate.e((Consumer) o);
                return;
            case 5:
                VideoModuleInterface.U((DiRegistry) o);
                return;
            case 6:
                DiPlayerLayer.e((DiRegistry) o);
                return;
            // SyncConsumer kind 4 calls onResumed on the same listener type.
            case 7:
                ((VastVideoPlayer.EventListener) o).onPaused();
                return;
            // Kind 8 and any value outside 0 to 7 detach the presenter's view.
            default:
                ((VastElementPresenter) o).detachView();
        }
    }
}
