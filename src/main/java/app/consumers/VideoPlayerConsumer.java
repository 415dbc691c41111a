/*
 * Stores a target and a case number, and accept() casts both sides according to caseId and
 * forwards them in one call. The calls reach a nested c_2 type that receives player duration and
 * volume, an icon click builder, a video module helper taking a DiRegistry, MRAID helpers,
 * rewarded listener notification and AndroidX lifecycle observers.
 */
package app.consumers;

import android.graphics.Rect;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;

public final class VideoPlayerConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public VideoPlayerConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            default: {
                // Ids above 5 or below 0 land here. Duration and current volume are read from the
                // bound player when accept() runs, so each call passes the values of that moment.
                VideoPlayer videoPlayer = (VideoPlayer)this.target;
                ((com.smaato.sdk.video.vast.vastplayer.c_2.a_2)object).f(videoPlayer.getDuration(), videoPlayer.getCurrentVolume());
                return;
            }
            case 5: {
                ((IconClicks.Builder)this.target).setIconClickThrough((String)object);
                return;
            }
            case 4: {
                VideoModuleInterface.E((VideoModuleInterface)this.target, (DiRegistry)object);
                return;
            }
            case 3: {
                // The bound Rect is passed together with the accepted callback to the static
                // helper on MraidInteractor.
                MraidInteractor.m((Rect)this.target, (MraidInteractor.Callback)object);
                return;
            }
            case 2: {
                // The bound String is passed with the accepted BiConsumer to the helper in
                // MraidJsMethods.
                MraidJsMethods.f((String)this.target, (BiConsumer)object);
                return;
            }
            case 1: {
                RewardedAdEventListenerNotifications.c((RewardedAdEventListenerNotifications)this.target, (EventListener)object);
                return;
            }
            case 0: 
        }
        AndroidXLifecycle.a((AndroidXLifecycle)this.target, (Lifecycle.Observer)object);
    }
}
