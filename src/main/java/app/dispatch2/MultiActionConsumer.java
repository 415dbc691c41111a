/*
 * Bundles seven one-argument callbacks, each binding a target stored at construction to the value
 * later given to accept. The constructor takes the target first and the kind second. accept casts
 * both objects to the types its branch expects, so a target and kind that do not match throw
 * ClassCastException on the first call. Branch 0 hands off to RedirectConsumer, and the other
 * branches call a static helper or a builder setter directly.
 */
package app.dispatch2;

import android.content.Intent;
import android.graphics.Rect;

import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.parser.CompanionParser;

import java.util.List;

public final class MultiActionConsumer implements Consumer {
    public final int kind;
    /**
     * Fixed for the consumer's lifetime and cast again on every accept call, so the same instance
     * can be invoked repeatedly with the same target.
     */
    public final Object target;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                final com.smaato.sdk.core.browser.a_2.a callback = (com.smaato.sdk.core.browser.a_2.a) target;
                final Intent intent = (Intent) value;
                // Gives Objects.onNotNull the enclosing instance's field f together with a
                // RedirectConsumer of kind 0 that carries the callback and the intent. When that
                // consumer receives a BrowserView, it logs the intent and calls
                // redirectToExternalApp.
                Objects.onNotNull(callback.this$0.f, new RedirectConsumer(callback, intent, 0));
                return;
            case 1:
                ActivityLifecycle.h((ActivityLifecycle) target, (Lifecycle.Observer) value);
                return;
            case 2:
                ((InterstitialAdBaseViewModel) target).onAdLoadingSucceeded((AdResponse) value);
                return;
            case 3:
                RewardedAdEventListenerNotifications.g((RewardedAdEventListenerNotifications) target, (EventListener) value);
                return;
            case 4:
                MraidInteractor.i((Rect) target, (MraidInteractor.Callback) value);
                return;
            case 5:
                CompanionParser.d((List) target, (Exception) value);
                return;
            // Kinds 0 to 5 are matched exactly; 6 and any other value set the ad title on an
            // InLine.Builder target.
            default:
                ((InLine.Builder) target).setAdTitle((String) value);
                return;
        }
    }

    public MultiActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
