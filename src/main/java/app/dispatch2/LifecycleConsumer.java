/*
 * Invokes one lifecycle or playback callback on the passed object, chosen by kind. The callbacks
 * are syncing cookies, first-activity start, stopping viewability tracking, VAST playback
 * completion, and content starting to load.
 */
package app.dispatch2;

import android.webkit.CookieSyncManager;

import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class LifecycleConsumer implements Consumer {

    /**
     * Shared constants start at 1. Kind 0, the CookieSyncManager.sync branch, runs only for
     * instances made with new LifecycleConsumer(0).
     */
    public static final LifecycleConsumer firstActivity = new LifecycleConsumer(1);

    public static final LifecycleConsumer viewability = new LifecycleConsumer(2);

    public static final LifecycleConsumer vastComplete = new LifecycleConsumer(3);

    public static final LifecycleConsumer contentLoading = new LifecycleConsumer(4);

    public final int kind;

    public LifecycleConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                ((CookieSyncManager) o).sync();
                return;
            case 1:
                ((ProcessLifecycleOwner.Listener) o).onFirstActivityStarted();
                return;
            // MultiEventConsumer kind 2 calls trackLoaded on the same tracker type.
            case 2:
                ((ViewabilityTracker) o).stopTracking();
                return;
            case 3:
                ((VastVideoPlayer.EventListener) o).onComplete();
                return;
            // Kind 4 and every value outside 0 to 3 land here.
            default:
                ((VastElementPresenter) o).onContentStartedToLoad();
        }
    }
}
