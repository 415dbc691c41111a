/*
 * Selects one action by kind: stopping cookie sync, passing a DiRegistry to DNS or video module
 * static methods, or passing a BiConsumer to MraidJsMethods.h. The remaining kinds signal resumed
 * playback to a VAST listener or loaded content to an element presenter.
 */
package app.dispatch2;

import android.webkit.CookieSyncManager;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class SyncConsumer implements Consumer {

    public static final SyncConsumer stopSync = new SyncConsumer(0);

    public static final SyncConsumer dns = new SyncConsumer(1);

    public static final SyncConsumer mraidBridge = new SyncConsumer(2);

    public static final SyncConsumer videoModule = new SyncConsumer(3);

    public static final SyncConsumer vastResumed = new SyncConsumer(4);

    public final int kind;

    public SyncConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            // Counterpart of MultiEventConsumer kind 0, which calls startSync.
            case 0:
                ((CookieSyncManager) o).stopSync();
                return;
            case 1:
                DiDns.a((DiRegistry) o);
                return;
            case 2:
                MraidJsMethods.h((BiConsumer) o);
                return;
            case 3:
                VideoModuleInterface.y((DiRegistry) o);
                return;
            // Pairs with MultiEventConsumer kind 7, which sends onPaused to the same listener
            // type.
            case 4:
                ((VastVideoPlayer.EventListener) o).onResumed();
                return;
            // Kind 5 and any other unmatched value mark the presenter's content as loaded.
            // LifecycleConsumer kind 4 reports that the content started to load.
            default:
                ((VastElementPresenter) o).onContentLoaded();
        }
    }
}
