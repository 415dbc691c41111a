/*
 * Binds one target to a case number so that a single Consumer class can stand in for several
 * callbacks. accept() switches on caseId, casts the target and the argument to the types that case
 * expects, and forwards them in one call. If a caseId does not fit the real types, a
 * ClassCastException is thrown, but only when accept() runs.
 */
package app.consumers;

import android.view.View;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler$a;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.video.framework.VideoModuleInterface;

import java.util.Objects;

public final class ActivityEventConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public ActivityEventConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        // Ids above 5 or below 0 take the default branch, so they are read as a DiRegistry handed
        // to VideoModuleInterface.
        switch (this.caseId) {
            default: {
                VideoModuleInterface.t((VideoModuleInterface)this.target, (DiRegistry)object);
                return;
            }
            case 5: {
                MraidPresenterImpl.b((MraidPresenterImpl)this.target, (Boolean)object);
                return;
            }
            case 4: {
                RepeatableActionScheduler$a action = (RepeatableActionScheduler$a)this.target;
                Runnable runnable = (Runnable)object;
                // Throws a NullPointerException before the runnable is touched if no target was
                // bound.
                Objects.requireNonNull(action);
                runnable.run();
                // Reached only after run() returns normally; if the runnable throws, schedule() on
                // the enclosing instance is never called.
                action.this$0.schedule();
                return;
            }
            case 3: {
                EventListenerNotifications.m((EventListenerNotifications)this.target, (EventListener)object);
                return;
            }
            case 2: {
                InterstitialAdActivity.a((InterstitialAdActivity)this.target, (Boolean)object);
                return;
            }
            case 1: {
                ViewVisibilityObserver.a((ViewVisibilityObserver)this.target, (View)object);
                return;
            }
            // Case 0 has no body and falls out of the switch to the lifecycle call below.
            case 0: 
        }
        ActivityLifecycle.a((ActivityLifecycle)this.target, (Lifecycle.Observer)object);
    }
}
