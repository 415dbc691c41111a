/*
 * Bundles a target with a case number so that one Consumer class can act as several callbacks.
 * accept() casts the target and the argument to the types of the case picked by caseId and
 * forwards them in one call. The cases cover surface availability, VAST builder setters, MRAID
 * resize and video requests, an activity helper and activity lifecycle observers.
 */
package app.consumers;

import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.mvvm.view.ViewDelegateStorage;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;

public final class MediaEventConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public MediaEventConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            // Ids above 7 or below 0 expect a SurfaceHolder target and a surface-available
            // listener argument.
            default: {
                SurfaceHolder surfaceHolder = (SurfaceHolder)this.target;
                Surface surface = surfaceHolder.getSurface();
                if (surface != null) {
                    // The size comes from the holder's surface frame, so a frame of (0, 0, 1080,
                    // 1920) reports 1080 by 1920. Without a surface the listener is skipped.
                    Rect rect = surfaceHolder.getSurfaceFrame();
                    ((VastSurfaceHolder.OnSurfaceAvailableListener)object).onSurfaceAvailable(surface, rect.width(), rect.height());
                    return;
                }
                return;
            }
            case 7: {
                ((Linear.Builder)this.target).setDuration((String)object);
                return;
            }
            case 6: {
                ((InLine.Builder)this.target).setAdServingId((String)object);
                return;
            }
            case 5: {
                ((Companion.Builder)this.target).setExpandedHeight((Float)object);
                return;
            }
            case 4: {
                ResizeManager resizeManager = (ResizeManager)this.target;
                ((ResizeManager.Listener)object).onResized(resizeManager.d.getCloseButton());
                return;
            }
            case 3: {
                ((MraidInteractor)this.target).handlePlayVideo((String)object);
                return;
            }
            case 2: {
                // The bound target here is a Boolean, not an interactor, and it is passed with the
                // callback to a static helper on MraidInteractor.
                MraidInteractor.b((Boolean)this.target, (MraidInteractor.Callback)object);
                return;
            }
            case 1: {
                InterstitialAdActivity.d((InterstitialAdActivity)this.target, (ViewDelegateStorage)object);
                return;
            }
            case 0: 
        }
        ActivityLifecycle.g((ActivityLifecycle)this.target, (Lifecycle.Observer)object);
    }
}
