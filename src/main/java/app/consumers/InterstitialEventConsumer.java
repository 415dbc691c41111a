/*
 * Holds one target and a case number so that one Consumer class can serve as many different
 * callbacks. accept() switches on caseId, casts the bound target and the accepted object to the
 * types that case needs, and makes one call. The branches cover surface teardown, VAST builder
 * setters, resize failure, MRAID presenter and interactor helpers, rewarded and interstitial
 * listener events, and activity lifecycle observers.
 */
package app.consumers;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;

public final class InterstitialEventConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public InterstitialEventConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            // Ids above 7 or below 0 treat the target as a SurfaceHolder and the argument as a
            // surface-destroyed listener.
            default: {
                Surface surface = ((SurfaceHolder)this.target).getSurface();
                // When the holder has no surface, the listener is not notified at all and the
                // branch simply returns.
                if (surface != null) {
                    ((VastSurfaceHolder.OnSurfaceDestroyedListener)object).onSurfaceDestroyed(surface);
                    return;
                }
                return;
            }
            case 7: {
                ((Verification.Builder)this.target).setVerificationParameters((String)object);
                return;
            }
            case 6: {
                // The bound String is the message passed to onResizeFailed, and the listener
                // arrives as the argument.
                String errorMessage = (String)this.target;
                ((ResizeManager.Listener)object).onResizeFailed(errorMessage);
                return;
            }
            case 5: {
                MraidPresenterImpl.g((MraidPresenterImpl)this.target, (Whatever)object);
                return;
            }
            case 4: {
                MraidInteractor.f((MraidOrientationProperties)this.target, (MraidInteractor.Callback)object);
                return;
            }
            case 3: {
                RewardedAdEventListenerNotifications.e((RewardedAdEventListenerNotifications)this.target, (com.smaato.sdk.rewarded.EventListener)object);
                return;
            }
            case 2: {
                ((EventListener)this.target).onAdLoaded((InterstitialAd)object);
                return;
            }
            case 1: {
                InterstitialAdActivity.c((InterstitialAdActivity)this.target, (Boolean)object);
                return;
            }
            case 0: 
        }
        ActivityLifecycle.f((ActivityLifecycle)this.target, (Lifecycle.Observer)object);
    }
}
